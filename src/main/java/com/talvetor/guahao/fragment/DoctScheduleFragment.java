package com.talvetor.guahao.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.google.inject.Inject;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.adapter.ShiftTableAdapter;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.Displayable;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.plat.changzhou.R;

import java.util.List;

/**
 * A doctor's schedule as a list: the shifts of the department, then the booking rules of hospital,
 * department and doctor (see DoctScheduleLoader).
 */
public class DoctScheduleFragment extends ItemListFragment<Displayable> {

    private static final String KEY_DOCTOR = "key.doctor", KEY_DEPARTMENT = "key.department";

    @Inject
    ServerApi mStub;

    DoctorHomePageEntity mEntity;

    /** May be null; the doctor's own department is used then. */
    Department mDepartment;

    public static DoctScheduleFragment createInstance(DoctorHomePageEntity doctor,
                                                      Department department) {
        DoctScheduleFragment fragment = new DoctScheduleFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_DOCTOR, doctor);
        args.putSerializable(KEY_DEPARTMENT, department);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEntity = (DoctorHomePageEntity) getArguments().getSerializable(KEY_DOCTOR);
        mDepartment = (Department) getArguments().getSerializable(KEY_DEPARTMENT);
    }

    @Override
    public Loader<List<Displayable>> onCreateLoader(int id, Bundle args) {
        return new DoctScheduleLoader(this, getActivity(), items);
    }

    @Override
    protected BaseListAdapter<Displayable> createAdapter(List<Displayable> items) {
        return new ShiftTableAdapter(getActivity(), items);
    }

    @Override
    protected String getNoDataIndication() {
        return getString(R.string.doctor_home_no_schedule);
    }
}
