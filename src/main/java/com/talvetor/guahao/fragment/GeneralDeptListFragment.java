package com.talvetor.guahao.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockListFragment;
import com.talvetor.guahao.adapter.DeptListAdapter;
import com.talvetor.guahao.server.entity.DeptEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Left pane of the department picker: the general departments of a hospital. Tapping one marks it
 * selected and hands the list and position to the listener, which fills the detail pane.
 */
public class GeneralDeptListFragment extends RoboSherlockListFragment {
	private List<DeptEntity> departments;
	private DeptListAdapter deptAdapter;
	private ListPageListener<DeptEntity> deptSelectListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		departments = new ArrayList<DeptEntity>();
		deptAdapter = new DeptListAdapter(getActivity(), departments);
		setListAdapter(deptAdapter);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		deptAdapter.setSelectedPosition(position);
		if (deptSelectListener != null) {
			deptSelectListener.apply(departments, position);
		}
	}

	/**
	 * Keeps the caller's list itself; the first department shows as selected.
	 */
	public void setDepartments(List<DeptEntity> departments) {
		this.departments = departments;
		deptAdapter.setItems(departments);
		deptAdapter.setSelectedPosition(0);
	}

	public void setDeptSelectListener(ListPageListener<DeptEntity> listener) {
		this.deptSelectListener = listener;
	}
}
