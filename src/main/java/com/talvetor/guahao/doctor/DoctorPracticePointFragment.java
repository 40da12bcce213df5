/*
 * Shows a doctor's practice points as a list with no gaps between rows. The doctor id travels in
 * the fragment's arguments: createInstance stores it and onViewCreated reads it back into
 * mDoctorUserId. PracticePointLoadTask receives this fragment and the current items to load
 * entries, and PracticePointAdapter renders them.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.google.inject.Inject;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.fragment.ItemListFragment;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.DoctPracticePointEntity;

import java.util.List;

public class DoctorPracticePointFragment extends ItemListFragment<DoctPracticePointEntity> {
	private static final String KEY_DOCTOR_USER_ID = "doctor_user_id";
	String mDoctorUserId;

	@Inject
	ServerApi mStub;

	/**
	 * Putting the id in the arguments bundle rather than a field keeps it when Android re-creates
	 * the fragment.
	 */
	public static DoctorPracticePointFragment createInstance(String doctorId) {
		DoctorPracticePointFragment f = new DoctorPracticePointFragment();
		Bundle args = new Bundle();
		args.putString(KEY_DOCTOR_USER_ID, doctorId);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Missing arguments would make getArguments return null here, so the fragment must be
		// built through createInstance.
		mDoctorUserId = getArguments().getString(KEY_DOCTOR_USER_ID);
	}

	@Override
	protected void configureList(Activity activity, ListView listView) {
		super.configureList(activity, listView);
		// A divider height of zero removes the gap between rows.
		listView.setDividerHeight(0);
	}

	@Override
	public Loader<List<DoctPracticePointEntity>> onCreateLoader(int id, Bundle args) {
		return new PracticePointLoadTask(this, getActivity(), items);
	}

	@Override
	protected String getNoDataIndication() {
		// Message handed to the base list for the no-data case.
		return "暂时无数据";
	}

	@Override
	protected BaseListAdapter<DoctPracticePointEntity> createAdapter(List<DoctPracticePointEntity> items) {
		return new PracticePointAdapter(this, getActivity(), items);
	}
}
