/*
 * Shows one department's schedule for a doctor: a header with the department name and update note,
 * a list of shifts, and a button that reveals the rest of the list. createInstance stores the
 * doctor and schedule as arguments, and onViewCreated reads them before it builds the adapter and
 * the header. Tapping an available shift leads to login, a confirmation dialog or the appointment
 * screen. Tapping the rule row opens the cached rule, or starts a load task when no rule is cached
 * yet.
 */
package com.talvetor.guahao.doctor;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.talvetor.guahao.AppointmentInfoActivity;
import com.talvetor.guahao.LoginActivity;
import com.talvetor.guahao.h.ToastUtils;
import com.talvetor.guahao.server.a.StubService;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.DoctorBriefEntity;
import com.talvetor.guahao.server.entity.OrderRule;
import com.talvetor.guahao.server.entity.ShiftTable;
import com.talvetor.guahao.server.entity.ShiftTable.Status;
import com.talvetor.plat.changzhou.R;

import java.util.List;

import roboguice.inject.InjectView;

public class HomePageScheduleFragment extends RoboSherlockFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    
    /**
     * The "more" button is shown only when the shift count is above this. Three shifts show it,
     * while two do not.
     */
    public static final int MIN_COUNT = 2;
    private static final String KEY_SCHEDULE = "key.schedule";
    /**
     * createInstance and initArguments must use these same keys.
     */
    private static final String KEY_DOCOTOR = "key.doctor.brief";

    @InjectView(R.id.itemRule) private View mItemRule;
    @InjectView(R.id.textRule) private TextView mTextRule;
    @InjectView(R.id.listSchedule) private ListView mListSchedule;
    @InjectView(R.id.textScheduleMore) private TextView mBtnScheduleMore;
    @Inject StubService mStub;
    
    DoctorSchedules mSchedule;
    DoctorBriefEntity mDoctor;
    /**
     * Starts as null. onRule treats null as "not loaded yet".
     */
    OrderRule mOrderRule;
    private ScheduleAdapter mScheduleAdapter;
    
    /**
     * Both values go into the fragment's arguments, so both must be Serializable. The system keeps
     * the arguments when it recreates the fragment.
     */
    public static HomePageScheduleFragment createInstance(DoctorBriefEntity doctor, DoctorSchedules schedule) {
        HomePageScheduleFragment fragment = new HomePageScheduleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SCHEDULE, schedule);
        bundle.putSerializable(KEY_DOCOTOR, doctor);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.gh_schedule_item, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A divider height of zero removes the gap between schedule rows.
        mListSchedule.setDividerHeight(0);
        // Arguments must be read first, because the adapter refresh and the header text both use
        // mSchedule.
        initArguments();
        initController();
    }

    private void initArguments() {
        Bundle args = getArguments();
        mSchedule = (DoctorSchedules) args.getSerializable(KEY_SCHEDULE);
        mDoctor = (DoctorBriefEntity) args.getSerializable(KEY_DOCOTOR);
    }

    private void initController() {
        // The adapter gets this fragment as well as the activity.
        mScheduleAdapter = new ScheduleAdapter(this, getActivity());
        mListSchedule.setAdapter(mScheduleAdapter);
        mListSchedule.setOnItemClickListener(this);
        mScheduleAdapter.refresh();
        mTextRule.setText(getScheduleUpdate());
        mItemRule.setOnClickListener(this);
        
        if (isHasSchedule()) {
            // 如果排版项超过指定数量,显示"更多项"按钮
            if (mSchedule.getShifts().size() > MIN_COUNT) {
                mBtnScheduleMore.setVisibility(View.VISIBLE);    
            }else{
                mBtnScheduleMore.setVisibility(View.GONE);
            }
            // With shifts, the view acts as a centred "more" button. Without shifts, it is a
            // left-aligned notice with no click listener, so tapping it does nothing.
            mBtnScheduleMore.setGravity(Gravity.CENTER_HORIZONTAL);
            mBtnScheduleMore.setText(R.string.doctor_home_more_schedule);
            mBtnScheduleMore.setOnClickListener(this);
        } else {
            mBtnScheduleMore.setGravity(Gravity.LEFT);
            mBtnScheduleMore.setText(R.string.doctor_home_no_schedule);
        }
    }

    private String getScheduleUpdate(){
        // The note is checked after trimming but appended untrimmed. For example, "Surgery" plus "
        // weekly" gives "Surgery  weekly", while a note of only spaces is dropped.
        StringBuilder sb = new StringBuilder(mSchedule.getDepartmentName());
        String note = mSchedule.getUpdateNote();
        if (note != null && note.trim().length() > 0) {
            sb.append(" ").append(note);
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        // The rule row and the more button share this listener and are told apart by id.
        switch (v.getId()) {
        case R.id.itemRule:
            onRule();
            break;
        case R.id.textScheduleMore:
            onShowMore();
            break;
        default:
            break;
        }
        
    }



    private void onShowMore() {
        if (isHasSchedule()) {
            // Once every shift is shown, the button is hidden, and this fragment has no path back
            // to the shorter list.
            if (mScheduleAdapter.isShowingAll()) {
                // 已经全部显示，什么都不做
            } else {
                mScheduleAdapter.setShowingAll(true);
                mBtnScheduleMore.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the shift count are ignored.
        if (position < mSchedule.getShifts().size()) {
            ShiftTable shift = mSchedule.getShifts().get(position);
            // Any status other than AVAILABLE shows a toast and stops before login or booking.
            if (shift.getStatus() != Status.AVAILABLE) {
                ToastUtils.showToast(getActivity(), "当前排班不可预约");
                return;
            }
            showDialog(shift);
        }
    }

    private void showDialog(ShiftTable shift) {
        // A user who is not logged in is sent to the login screen, and this tap does not go on to
        // book.
        if (!mStub.isLoggedIn()) {
            startActivity(LoginActivity.createIntent());
        } else {
            // The department comes from the schedule, not from the doctor, so it is the one whose
            // schedule is on screen.
            final Department department = new Department(mSchedule.getDepartmentId(), mSchedule.getDepartmentName());
            // A comma in the doctor's department names is taken to mean several departments. The
            // user must then confirm the shown department before the listener books the shift.
            if (mDoctor.getDeptNames().contains(",")) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage(String.format("该医生目前在多个科室出诊。您选择的科室是：%s 确定要预约吗？", department.getName()))
                        .setPositiveButton("确认预约", new ConfirmBookingListener(this, shift, department))
                        .setNegativeButton("取消", new CancelListener(this))
                        .show();
            } else {
                startActivity(AppointmentInfoActivity.createIntent(shift, department, mDoctor));
            }
        }
    }

    private boolean isHasSchedule() {
        List<ShiftTable> shifts = mSchedule.getShifts();
        // A null list and an empty list both count as no schedule.
        return shifts != null && shifts.size() > 0;
    }

    private void onRule() {
        if (mOrderRule != null) {
            showRuleActivity();
        } else {
            // The load task receives the doctor id, department names and hospital id.
            new RuleLoadTask(this, getActivity(), mDoctor.getDoctorId(), mDoctor.getDeptNames(), mDoctor.getHospitalId()).execute();
        }
    }
    
    /**
     * Left non-private so that code outside this class can open the rule screen.
     */
    final void showRuleActivity(){
        startActivity(RuleActivity.createIntent(getActivity(), mOrderRule));
    }

    /**
     * Each heading is added only when its rule is non-empty. If only the department rule "X"
     * exists, the result starts with a blank line before its heading, then "X". When all three
     * rules are empty, the text becomes a fixed notice instead.
     */
    private String getRuleContent() {
        StringBuilder ruleSb = new StringBuilder();
        if (mOrderRule.getHospitalRule().length() > 0) {
            ruleSb.append("医院规则：\n").append(mOrderRule.getHospitalRule()).append("\n");
        }
        if (mOrderRule.getDeptRule().length() > 0) {
            ruleSb.append("\n科室规则：\n").append(mOrderRule.getDeptRule()).append("\n");
        }
        if (mOrderRule.getDoctorRule().length() > 0) {
            ruleSb.append("\n医生规则：\n").append(mOrderRule.getDoctorRule()).append("\n");
        }
        if (ruleSb.length() == 0) {
            ruleSb.append("该医院暂无预约规则。");
        }
        return ruleSb.toString();
    }
    
}
