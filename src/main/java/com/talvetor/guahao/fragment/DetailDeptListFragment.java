/*
 * Lists one hospital's departments. The owner supplies them through setDepartments and the
 * hospital through setHospital. A tap either returns the department as an activity result, when
 * the activity was started for a result, or opens DoctListActivity for that hospital and
 * department.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockListFragment;
import com.talvetor.guahao.DoctListActivity;
import com.talvetor.guahao.adapter.DepartmentAdapter;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

public class DetailDeptListFragment extends RoboSherlockListFragment {
	private List<Department> departments;
    private DepartmentAdapter deptAdapter;

    private HospitalBriefEntity hospital;
    /**
     * Stored by setHospital but not read anywhere in this class.
     */
    private boolean directBooking = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.gh_detail_dept_list, container, false);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        departments = new ArrayList<Department>();
        deptAdapter = new DepartmentAdapter(getActivity(), departments);
        setListAdapter(deptAdapter);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // A caller that started this picker for a result gets the department back.
        if (getActivity().getCallingActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, new IntentBuilder().putDepartment(departments.get(position)).getIntent());
            getActivity().finish();
            return;
        }
        // hospital is null here if setHospital was never called, and it is passed on as it is.
        startActivity(DoctListActivity.createIntent(
                hospital, departments.get(position)));
    }

    public void setDepartments(List<Department> departments){
        // The adapter and this field share the given list, so positions in onListItemClick index
        // the same data that is shown.
        this.departments = departments;
        deptAdapter.setItems(departments);
    }

    public void setHospital(HospitalBriefEntity hospital, boolean directBooking){
        this.directBooking = directBooking;
        this.hospital = hospital;
    }

}
