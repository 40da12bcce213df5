/*
 * Shows doctors of one department page by page and opens a doctor's home page on tap. Each factory
 * sets the fields directly and also copies them into the arguments bundle, and onCreate reads them
 * back, so the values survive re-creation by the system. The department factory leaves the search
 * fields null and false; the search factory leaves mDepartment null. The paging base class gets
 * its loader from onCreateLoader and its adapter from createAdapter, both built from these fields.
 */
package com.talvetor.guahao.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.google.inject.Inject;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.adapter.DeptDoctorAdapter2;
import com.talvetor.guahao.doctor.DoctorHomeActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.DoctorBriefEntity;
import com.talvetor.guahao.server.entity.SearchDoctDeptResEntity;

import java.util.List;

/**
 * Doctors of one department, page by page. Built either for a department of a hospital or for a
 * department found by a search; DoctListLoader reads the fields set here.
 */
public class DoctListFragment extends PagedItemListFragment<DoctorBriefEntity> {

	/**
	 * Injected by RoboGuice with the class bound in GuahaoModule.
	 */
	@Inject
	ServerApi mStub;

	Department mDepartment;

	String mKeyword;

	SearchDoctDeptResEntity mDeptResEntity;

	/**
	 * True only when the search factory was asked for ordering; the department path keeps false.
	 */
	boolean mIsRequestOrder = false;

	int recordCount;

	public static DoctListFragment newInstance(Department department) {
		DoctListFragment fragment = new DoctListFragment();
		fragment.mDepartment = department;
		Bundle args = new Bundle();
		// These key names must match the ones read back in onCreate.
		args.putSerializable("department", department);
		fragment.setArguments(args);
		return fragment;
	}

	public static DoctListFragment newInstance(String keyword, SearchDoctDeptResEntity deptResult,
			boolean requestOrder) {
		DoctListFragment fragment = new DoctListFragment();
		fragment.mKeyword = keyword;
		fragment.mDeptResEntity = deptResult;
		fragment.mIsRequestOrder = requestOrder;
		Bundle args = new Bundle();
		args.putString("keyword", keyword);
		args.putSerializable("deptResult", deptResult);
		args.putBoolean("requestOrder", requestOrder);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment the system re-creates gets its fields back from the arguments, before
		// onViewCreated builds the adapter and the loader from them.
		if (getArguments() != null) {
			// Every field is overwritten here. After the department factory, mKeyword and
			// mDeptResEntity read as null and mIsRequestOrder as false, the default of getBoolean.
			mDepartment = (Department) getArguments().getSerializable("department");
			mKeyword = getArguments().getString("keyword");
			mDeptResEntity = (SearchDoctDeptResEntity) getArguments().getSerializable("deptResult");
			mIsRequestOrder = getArguments().getBoolean("requestOrder");
		}
	}

	@Override
	public Loader<List<DoctorBriefEntity>> onCreateLoader(int id, Bundle args) {
		// The loader is given this fragment, so it sees the fields restored in onCreate, along
		// with the current items list.
		return new DoctListLoader(this, getActivity(), items);
	}

	@Override
	protected BaseListAdapter<DoctorBriefEntity> createAdapter(List<DoctorBriefEntity> items) {
		// In the search path mDepartment is null, so the adapter receives null there.
		return new DeptDoctorAdapter2(getActivity(), items, mDepartment);
	}

	@Override
	protected String getNoDataIndication() {
		return "暂无医生信息";
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// position indexes items directly; mDepartment goes along and is null for a search list.
		startActivity(DoctorHomeActivity.createIntent(items.get(position), mDepartment, 0));
	}
}
