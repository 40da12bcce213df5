/*
 * Shows a doctor's details together with an expandable list of the hospital departments where the
 * doctor works, each group holding that department's shifts. The arguments carry the doctor and,
 * optionally, a preferred department and the department list. initView starts a shift load for
 * every department, picks the preferred department (or the first one) as current and expands it.
 * onGroupExpand keeps only one group open and tracks the current department. A booking-rule load
 * fills a panel that can be opened and closed. Tapping an available shift requires login, then
 * leads through a confirmation to AppointmentInfoActivity, while pull-to-refresh reloads only the
 * current department.
 */
package com.talvetor.guahao.doctor;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.talvetor.guahao.AppointmentInfoActivity;
import com.talvetor.guahao.LoginActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.DoctorBriefEntity;
import com.talvetor.guahao.server.entity.ShiftTable;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.guahao.view.PullToRefreshScrollView;
import com.talvetor.guahao.view.ScrollTopListener;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.InjectView;

public class DoctorScheduleFragment extends RoboSherlockFragment implements View.OnClickListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupExpandListener {

    /**
     * Argument keys written by both createInstance overloads and read in initArguments.
     */
    private static final String KEY_SCHEDULE = "key.schedule";
    private static final String KEY_DOCOTOR = "key.doctor.brief";
    private static final String KEY_DEPTARTMENT = "key.doctor.dept";
    private static final String KEY_HOSPDEPT = "key.doctor.hospdept";

    @Inject
    ServerApi mStub;

    @InjectView(R.id.schedule_scroll)
    ScrollView scheduleScroll;
    @InjectView(R.id.item_rule_layout)
    View itemRuleLayout;
    @InjectView(R.id.itemRule)
    ImageView mItemRule;
    @InjectView(R.id.rule_layout)
    View ruleLayout;
    @InjectView(R.id.hosp_rule)
    TextView hospRule;
    @InjectView(R.id.dept_rule)
    TextView deptRule;
    @InjectView(R.id.doct_rule)
    TextView doctRule;
    @InjectView(R.id.rule_update_time)
    private TextView ruleUpdateTime;
    @InjectView(R.id.schedule_list)
    private ExpandableListView scheduleListView;
    /**
     * Bound to the same view id as ruleUpdateTime, so both fields refer to one TextView.
     */
    @InjectView(R.id.rule_update_time)
    private TextView mTextRule;
    @InjectView(R.id.doctor_remark)
    private TextView remarkTv;
    @InjectView(R.id.doctor_dynamic)
    private TextView doctorDynamic;
    @InjectView(R.id.doctor_dynamic_btn)
    private View doctorDynamicBtn;
    @InjectView(R.id.doctor_dynamic_layout)
    private View doctorDynamicLayout;
    @InjectView(R.id.scrollView)
    PullToRefreshScrollView scrollView;

    public static final int MIN_COUNT = 2;
    DoctorScheduleAdapter mAdapter;
    private Handler mHandler = new Handler();
    private boolean isShow = false;
    /**
     * -1 means no group is selected; initView and onGroupExpand keep this equal to the position of
     * currentHospDept in the adapter.
     */
    private int currentSelectedIndex = -1;
    DoctorBriefEntity mDoctor;
    HashMap<String, List<ShiftTable>> mScheduleMap;
    private Department department;
    /**
     * The most recent shift load; requestHttpDate cancels it if it is still loading before
     * starting another.
     */
    private ShiftTableLoadTask task;
    private ArrayList<HospDeptEntity> hospDeptList;
    private HospDeptEntity currentHospDept;
    private LayoutInflater layoutInflater;
    private ScrollTopListener mTopListener;

    public static DoctorScheduleFragment createInstance(DoctorBriefEntity doctor) {
        DoctorScheduleFragment f = new DoctorScheduleFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_DOCOTOR, doctor);
        f.setArguments(args);
        return f;
    }

    /**
     * Department and hospDeptList may be null; with a null department the first list entry becomes
     * current.
     */
    public static Fragment createInstance(DoctorBriefEntity doctor, Department department,
            ArrayList<HospDeptEntity> hospDeptList) {
        DoctorScheduleFragment f = new DoctorScheduleFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_DOCOTOR, doctor);
        args.putSerializable(KEY_DEPTARTMENT, department);
        args.putSerializable(KEY_HOSPDEPT, hospDeptList);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        layoutInflater = LayoutInflater.from(getActivity());
        View v = layoutInflater.inflate(R.layout.doctor_schedule_fragment, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be read first, because initView uses mDoctor, department and
        // hospDeptList, and mDoctor must be non-null for any of the following calls.
        initArguments();
        // The group-expand listener is registered here, before initView expands the initial group.
        initController();
        initView();
        // The doctor's rating field is passed here; showDialog later overwrites that same field
        // with a hospital id.
        new OrderRuleLoadTask(this, getActivity(), mDoctor.getRating(),
                mDoctor.getSpecialty(), mDoctor.getDoctorName()).execute();
        scrollView.setOnHeaderRefreshListener(new ScheduleRefreshListener(this));
    }

    /**
     * Reloads only the current department; if none is selected, requestHttpDate receives null and
     * does nothing.
     */
    final void onRefresh() {
        requestHttpDate(currentHospDept);
    }

    /**
     * A null entity is ignored. Example: initView with three departments calls this three times in
     * a row, and each call cancels the previous task if that task has not yet finished loading.
     */
    private void requestHttpDate(HospDeptEntity entity) {
        if (null != entity) {
            if (null != task && !task.notLoading) {
                task.cancel(true);
            }
            task = new ShiftTableLoadTask(
                    this,
                    getActivity(),
                    entity.getHospitalId(),
                    entity.getDepartmentId(),
                    mDoctor.getDoctorName(),
                    entity.getDepartmentName());
            task.execute();
        }
    }

    private void initView() {
        mScheduleMap = new HashMap<String, List<ShiftTable>>();
        // An empty or missing introduction hides the whole dynamic block, which is also the click
        // target that opens the practice-point screen.
        if (mDoctor.getIntroduction() != null && !"".equals(mDoctor.getIntroduction())) {
            doctorDynamicLayout.setVisibility(View.VISIBLE);
            doctorDynamic.setText(mDoctor.getIntroduction());
        } else {
            doctorDynamicLayout.setVisibility(View.GONE);
        }

        if (mDoctor.getGoodAt() != null && !"".equals(mDoctor.getGoodAt())) {
            // The good-at text is written into the rule_update_time view.
            ruleUpdateTime.setText(mDoctor.getGoodAt());
        }
        if (mDoctor.getPhone() != null && mDoctor.getPhone().length() > 0) {
            remarkTv.setText(mDoctor.getPhone());
        }
        // Example: with departments [D1, D2, D3] and a department id D2, index 1 becomes current;
        // with no department, index 0 does; if the id matches none, the index stays -1 and
        // currentHospDept stays null, so nothing expands and refresh and booking do nothing. If
        // several entries match, the last one wins.
        if (null != hospDeptList) {
            HospDeptEntity entity;
            for (int i = 0; i < hospDeptList.size(); i++) {
                entity = hospDeptList.get(i);
                if (null == department) {
                    if (i == 0) {
                        currentHospDept = entity;
                        currentSelectedIndex = 0;
                    }
                } else {
                    if (department.getId().equals(entity.getDepartmentId())) {
                        currentHospDept = entity;
                        currentSelectedIndex = i;
                    }
                }
                // A shift load starts for every department, not only the selected one.
                requestHttpDate(entity);
            }
            mAdapter = new DoctorScheduleAdapter(this, hospDeptList);
            scheduleListView.setAdapter(mAdapter);

            if (-1 != currentSelectedIndex) {
                // This fires onGroupExpand with the same index, which returns at once because the
                // group is already current.
                scheduleListView.expandGroup(currentSelectedIndex);
            }
        }

    }

    private void initArguments() {
        Bundle args = getArguments();
        mDoctor = (DoctorBriefEntity) args.getSerializable(KEY_DOCOTOR);
        department = (Department) args.getSerializable(KEY_DEPTARTMENT);
        // getSerializable returns null when the key is absent, as with the single-argument
        // factory; the cast is unchecked.
        hospDeptList = (ArrayList<HospDeptEntity>) args.getSerializable(KEY_HOSPDEPT);
    }

    private void initController() {
        // Null indicators remove the default expand arrows of groups and children.
        scheduleListView.setGroupIndicator(null);
        scheduleListView.setChildIndicator(null);
        scheduleListView.setOnGroupExpandListener(this);
        scheduleListView.setOnChildClickListener(this);
        itemRuleLayout.setOnClickListener(this);
        doctorDynamicLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_rule_layout:
                showRule();
                break;
            case R.id.doctor_dynamic_layout:
                gotoPracticePoint();
                break;
        }
    }

    private void gotoPracticePoint() {
        // The doctor's address value is what the practice-point screen receives.
        startActivity(DoctorPracticePointActivity.createIntent(getActivity(), mDoctor.getAddress()));
    }

    private void showRule() {

        // Each call flips the panel between open and closed and swaps the icon to match.
        isShow = !isShow;

        if (isShow) {
            mItemRule
                    .setImageDrawable(this.getResources().getDrawable(R.drawable.btn_close_selector));
            ruleLayout.setVisibility(View.VISIBLE);
            // The scroll is posted rather than run directly, so it executes after the current
            // message, once the newly visible panel can be laid out.
            mHandler.post(new ScheduleScrollRunnable(this));
        } else {
            mItemRule
                    .setImageDrawable(this.getResources().getDrawable(R.drawable.btn_open_selector));
            ruleLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the shift's remark and lets ShiftDialogListener carry on with that shift if the user
     * confirms.
     */
    private void showInfo(String content, final ShiftTable shiftTable) {
        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage(content)
                .setPositiveButton("确认预约", new ShiftDialogListener(this, shiftTable))
                .setNegativeButton("取消", new DismissDialogListener(this)).show();
    }

    /**
     * Does nothing without a current department. The shared mDoctor is changed before booking: its
     * rating becomes the hospital id and its score the hospital name. When the doctor works in
     * more than one department, the user must first confirm the chosen department.
     */
    final void showDialog(final ShiftTable shiftTable)
    {
        if (null != currentHospDept) {
            Department deptment = new Department(
                    currentHospDept.getDepartmentId(),
                    currentHospDept.getDepartmentName());
            mDoctor.setRating(currentHospDept.getHospitalId());
            mDoctor.setScore(currentHospDept.getHospitalName());
            if (null != hospDeptList && hospDeptList.size() > 1) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage(
                                String.format("该医生目前在多个科室出诊。您选择的科室是：%s 确定要预约吗？",
                                        deptment.getName()))
                        .setPositiveButton("确认预约",
                                new AppointmentDialogListener(this, shiftTable, deptment))
                        .setNegativeButton("取消", new CancelDialogListener(this)).show();
            } else {
                Intent intent = AppointmentInfoActivity.newIntent(shiftTable, deptment, mDoctor);
                startActivity(intent);
            }
        }
    }

    public void updateDoctorSchedule(List<ShiftTable> shift) {
    }

    private String[] formatStringByComma(String s) {
        if (s == null) {
            return null;
        }
        return s.split(",");
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {
        boolean gotoNext = true;
        // Only one group can be open at a time and a child can only be tapped while its group is
        // open, so the tapped shift belongs to currentHospDept, which showDialog books against.
        ShiftTable shiftTable = mAdapter.getShift(groupPosition, childPosition);
        if (shiftTable.getStatus() == ShiftTable.Status.AVAILABLE) {
            if (!mStub.isLoggedIn()) {
                startActivity(LoginActivity.createIntent());
                // The method returns false only in this case, when the user is sent to log in.
                gotoNext = false;
            } else if (shiftTable.getOrderNo() == 1) {

                showInfo(shiftTable.getRemark(), shiftTable);
            } else {
                showDialog(shiftTable);
            }
        } else {
            // Shifts that are not available only show a toast.
            ToastUtils.showToast(getActivity(), "当前排班不可预约");
        }
        return gotoNext;
    }

    @Override
    public void onGroupExpand(int groupIndex) {
        // Example: with group 0 current, expanding group 2 collapses group 0 and makes department
        // 2 current; expanding the current group again changes nothing.
        if (groupIndex == currentSelectedIndex) {
            return;
        }
        if (scheduleListView.isGroupExpanded(currentSelectedIndex)) {
            scheduleListView.collapseGroup(currentSelectedIndex);
        }
        if (currentSelectedIndex != groupIndex) {
            currentHospDept = mAdapter.getDept(groupIndex);
            currentSelectedIndex = groupIndex;
        }
    }
}
