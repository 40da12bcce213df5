/*
 * Shows a dialog that confirms booking one shift of one doctor, then hands the booking on to
 * AppointmentInfoActivity. A newInstance() overload packs the doctor, the shift and an optional
 * department into the arguments bundle, and onCreate() reads them back into fields.
 * onViewCreated() fills the injected views, sets the fee text and decides whether the confirm
 * button is enabled; when the shift carries no price it starts OrderPriceLoadTask. Pressing
 * confirm either opens the order form and pops the back stack, or opens login when the user is not
 * logged in.
 */
package com.talvetor.guahao.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.AppointmentInfoActivity;
import com.talvetor.guahao.LoginActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.DoctorBriefEntity;
import com.talvetor.guahao.server.entity.ShiftTable;
import com.talvetor.guahao.util.ElargeUrlUtils;
import com.talvetor.guahao.util.FormatUtils;
import com.talvetor.guahao.util.ViewUtil;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.InjectView;

public class AppointmentConfirmFragment extends com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockDialogFragment implements
        View.OnClickListener {

    @InjectView(R.id.init_order_avatar)
    private ImageView avatarView;
    @InjectView(R.id.init_order_name)
    private TextView nameView;
    @InjectView(R.id.init_order_aca_name)
    private TextView acaNameView;
    @InjectView(R.id.init_order_tech_name)
    private TextView techNameView;
    @InjectView(R.id.init_order_clinic_type)
    private TextView clinicTypeView;
    @InjectView(R.id.init_order_fee)
    TextView feeView;
    @InjectView(R.id.init_order_time)
    private TextView timeView;
    @InjectView(R.id.init_order_cancel)
    private Button cancelButton;
    @InjectView(R.id.init_order_sure)
    private Button sureButton;
    @InjectView(R.id.init_order_multi_dept_hint)
    private TextView multiDeptHintView;
    @InjectView(R.id.init_order_department)
    private TextView departmentView;

    private volatile DoctorBriefEntity doctorEntity;
    private ShiftTable shiftTable;
    /**
     * Null when the two-argument newInstance() was used; in that case confirmAppointment() builds
     * a Department from the doctor instead.
     */
    private Department department;

    /**
     * The keys written here must match the ones onCreate() reads back: "briefEntity", "department"
     * and "shiftTable".
     */
    public static android.support.v4.app.DialogFragment newInstance(
            DoctorBriefEntity docEntity, Department department, ShiftTable shiftTable) {
        AppointmentConfirmFragment f = new AppointmentConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("briefEntity", docEntity);
        bundle.putSerializable("department", department);
        bundle.putSerializable("shiftTable", shiftTable);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Leaves "department" out of the bundle, so onCreate() gets null for it and
     * confirmAppointment() falls back to a Department derived from the doctor.
     */
    public static android.support.v4.app.DialogFragment newInstance(
            DoctorBriefEntity docEntity, ShiftTable shiftTable) {
        AppointmentConfirmFragment f = new AppointmentConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("briefEntity", docEntity);
        bundle.putSerializable("shiftTable", shiftTable);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL, so the dialog keeps a title area for the title
        // set in onCreateDialog().
        setStyle(0, R.style.Theme_Sherlock_Light_Dialog);
        doctorEntity = (DoctorBriefEntity) getArguments().getSerializable(
                "briefEntity");
        shiftTable = (ShiftTable) getArguments().getSerializable("shiftTable");
        department = (Department) getArguments().getSerializable("department");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's layout_ attributes are not applied
        // against the container.
        return inflater.inflate(R.layout.gh_fragment_init_order, null) ;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each view takes its text from the getter written on its line; the avatar URL is
        // doctorEntity.getFee() passed through ElargeUrlUtils.elargeUrlCopy.
        com.image.loader.ImageLoader.getInstance(getActivity().getApplicationContext()).displayImage(ElargeUrlUtils.elargeUrlCopy(doctorEntity.getFee()),
                avatarView);
        nameView.setText(doctorEntity.getHospital());
        acaNameView.setText(doctorEntity.getClinicTime());
        techNameView.setText(doctorEntity.getDepartment());
        clinicTypeView.setText(shiftTable.getLocation());
        departmentView.setText(shiftTable.getEndTime());
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        // Builds the formatted date, one space, then the weekday and the start time joined with no
        // separator between them.
        timeView.setText(FormatUtils.formatDate(shiftTable.getShiftDate()) + " "
                + FormatUtils.getWeekdayOf(shiftTable.getShiftDate())
                + shiftTable.getStartTime());

        /**
         * 判断价格: 如果已经存在，则直接使用；如果不存在，则主动发起查询。
         *
         */
        if (shiftTable.getQuota() != 0) {
            feeView.setText(FormatUtils.formatMoney(shiftTable.getQuota())
                    + " 元");

            // A shift that has a price but is not AVAILABLE still disables confirm, and the button
            // shows the status label instead of its normal text.
            if (shiftTable.getStatus() != ShiftTable.Status.AVAILABLE) {
                sureButton.setEnabled(false);
                sureButton.setText(shiftTable.getStatus().getLabel());
            }
        } else {
            // A price lookup is started only for bookable shifts. Until the lookup finishes,
            // feeView shows the waiting text. OrderPriceLoadTask gets this fragment together with
            // the doctor's getRating() and the shift's getShiftName() values.
            if (shiftTable.getStatus() == ShiftTable.Status.AVAILABLE) {
                feeView.setText("正在查询，请稍后...");
                new OrderPriceLoadTask(this, getActivity(),
                        doctorEntity.getRating(), shiftTable.getShiftName()).execute();
            } else {
                sureButton.setEnabled(false);
                sureButton.setText(shiftTable.getStatus().getLabel());
            }
        }
        // A specialty string with a comma, such as "A,B", calls ViewUtil.setGone with false on the
        // multi-department hint; otherwise the hint keeps its layout state.
        if (doctorEntity.getSpecialty().contains(",")) {
            ViewUtil.setGone(multiDeptHintView, false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.init_order_cancel:
            // Cancel pops the top entry of the activity's back stack instead of calling dismiss()
            // on this dialog.
            getActivity().getSupportFragmentManager().popBackStack();
            break;
        case R.id.init_order_sure:
            confirmAppointment();
            break;
        default:
            break;
        }

    }

    /**
     * When the injected ServerApi reports a login, this opens the order form with the shift, the
     * department and the doctor, then pops the back stack. Otherwise it starts login and leaves
     * this dialog in place.
     */
    public void confirmAppointment() {
        if (mStub.isLoggedIn()) {
            // Go to the next activity to fill the order
            Department department = this.department != null ? this.department :
                    new Department(doctorEntity.getSpecialty(),
                            doctorEntity.getLevel());
            startActivity(AppointmentInfoActivity.newIntent(shiftTable,
                    department, doctorEntity));
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            // Goto Login interface
            startActivity(LoginActivity.createIntent());
        }
    }

    /**
     * Injected by RoboGuice after construction; confirmAppointment() reads it only when confirm is
     * pressed.
     */
    @Inject
    ServerApi mStub;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title is set on the dialog created here; the STYLE_NORMAL set in onCreate() keeps a
        // title area to show it.
        dialog.setTitle("确认挂号");
        return dialog;
    }
}
