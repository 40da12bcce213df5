/*
 * Shows a case-history record's inspection reports as a list that MoreCaseHistoryReportsTask loads
 * and ReportListAdapter draws. createInstance stores the hospital, patient and dossier ids both in
 * fields and in the argument bundle. onCreate copies them back from the bundle before the
 * superclass's creation runs. A tap on a row builds a ReportDetailActivity intent from that
 * report's status, id and date plus the patient id, tags it with a marker extra and starts it.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.google.inject.Inject;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.adapter.ReportListAdapter;
import com.talvetor.guahao.reports.ReportDetailActivity;
import com.talvetor.guahao.reports.ReportEntity;
import com.talvetor.guahao.server.api.ServerApi;

import java.util.List;

/**
 * 病历详情-更多-检验报告
 */
public class MoreCaseHistoryDataInspectionReportFragment extends ItemListFragment<ReportEntity> {
	

	private String hospitalId;
	private String patientId;
	String dossierId;
	
	@Inject
	ServerApi mStub;
	
	public MoreCaseHistoryDataInspectionReportFragment() {
	}

	/**
	 * The ids are set as fields and also kept in the arguments, so a rebuilt instance gets them back.
	 */
	public static MoreCaseHistoryDataInspectionReportFragment createInstance(String hospitalId, String patientId, String dossierId){
		MoreCaseHistoryDataInspectionReportFragment newInstance = new MoreCaseHistoryDataInspectionReportFragment();
		newInstance.hospitalId = hospitalId;
		newInstance.patientId = patientId;
		newInstance.dossierId = dossierId;
		Bundle args = new Bundle();
		args.putString("hospitalId", hospitalId);
		args.putString("patientId", patientId);
		args.putString("dossierId", dossierId);
		newInstance.setArguments(args);
		return  newInstance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// When no arguments were set, as with the bare constructor, the three fields keep their
		// current values, null by default.
		Bundle args = getArguments();
		if (args != null) {
			hospitalId = args.getString("hospitalId");
			patientId = args.getString("patientId");
			dossierId = args.getString("dossierId");
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	protected void configureList(Activity activity, ListView listView) {
		super.configureList(activity, listView);
		listView.setDividerHeight(0);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The row position indexes items directly, so tapping the third row reads status, id and
		// date from items.get(2).
		Intent intent = ReportDetailActivity.createIntent(items.get(position).status, items
				.get(position).id, items.get(position).date, patientId, getActivity());
		// This is the same key and value as the prescription list sends, so both detail screens
		// receive an identical marker.
		intent.putExtra("isFromCaseHistroyDetail", 1001);
		startActivity(intent);

	}

	@Override
	public Loader<List<ReportEntity>> onCreateLoader(int arg0, Bundle arg1) {
		// The loader gets this fragment and the shared items list it fills.
		return new MoreCaseHistoryReportsTask(this, getActivity(), items);
	}

	@Override
	protected BaseListAdapter<ReportEntity> createAdapter(
			List<ReportEntity> items) {
		return new ReportListAdapter(getActivity(), items);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected String getNoDataIndication() {
		// This text is returned when the load produces no reports.
		return "没有检查报告信息";
	}

}
