/*
 * Lists a case-history record's prescriptions page by page through
 * MoreCaseHistoryPrescriptionsTask and CaseHistoryListAdapter. createInstance puts the dossier id,
 * patient name and hospital id into both fields and arguments, and onCreate restores them from the
 * arguments. A tap wraps the patient name in a new PrescriptionEntity and sends it, the tapped
 * entry and that entry's hospital id to PrescriptionDetailActivity. doctId goes through a save and
 * restore cycle under the DOCT_ID key: onSaveInstanceState writes it and onViewCreated reads it
 * back.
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
import com.talvetor.guahao.adapter.CaseHistoryListAdapter;
import com.talvetor.guahao.prescription.PrescriptionDetailActivity;
import com.talvetor.guahao.prescription.PrescriptionListEntity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.PrescriptionEntity;

import java.util.List;

/**
 * 病历详情-更多-处方单
 */
public class MoreCaseHistoryPrescriptionsFragment extends PagedItemListFragment<PrescriptionListEntity> {

	private static final int DEFAULT_PAGE_SIZE = 8;
	/**
	 * Holds the most recently tapped entry; each click overwrites it.
	 */
	private PrescriptionListEntity recipe;
	/**
	 * 医生编号
	 */
	private static final String DOCT_ID = "doctId";
	String dossierId;
	private String patientName;
	/**
	 * 医院编号
	 */
	private String hospId;

	/**
	 * This is assigned only from the saved state in onViewCreated, so it stays null unless a
	 * restored bundle held a value.
	 */
	private String doctId;

	@Inject
	ServerApi mStub;
	private PrescriptionEntity entity;
	
	public MoreCaseHistoryPrescriptionsFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			dossierId = args.getString("dossierId");
			patientName = args.getString("patientName");
			hospId = args.getString("hospId");
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void configureList(Activity activity, ListView listView) {
		super.configureList(activity, listView);
		listView.setDividerHeight(0);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The row position indexes items directly, so the list rows must stay in items order.
		recipe = items.get(position);
		entity = new PrescriptionEntity();
		entity.setPatientName(patientName);
		
		// entity was constructed just above, so only a null list entry stops the launch.
		if (recipe != null && entity != null) {
			Intent intent = new Intent(getActivity(),
					PrescriptionDetailActivity.class);
			intent.putExtra("prescriptionEntity", entity);
			intent.putExtra("recipe", recipe);
			// The hospital id comes from the tapped entry, not from the hospId field set by
			// createInstance.
			intent.putExtra("hospId", items.get(position).getHospitalId());
			intent.putExtra("isFromCaseHistroyDetail", 1001);
			startActivity(intent);
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// savedInstanceState is null on first creation, so doctId then keeps its current value.
		if (null != savedInstanceState) {
			doctId = savedInstanceState.getString(DOCT_ID);
		}
	}
	
	/**
	 * The values are set as plain fields and also through setArguments, so a recreated
	 * instance reads them back in onCreate.
	 */
	public static MoreCaseHistoryPrescriptionsFragment createInstance(String dossierId,
			String patientName, String hospId){
		MoreCaseHistoryPrescriptionsFragment newInstance = new MoreCaseHistoryPrescriptionsFragment();
		Bundle args = new Bundle();
		args.putString("dossierId", dossierId);
		args.putString("patientName", patientName);
		args.putString("hospId", hospId);
		newInstance.setArguments(args);
		newInstance.dossierId = dossierId;
		newInstance.patientName = patientName;
		newInstance.hospId = hospId;
		return  newInstance;
	}
	

	@Override
	public Loader<List<PrescriptionListEntity>> onCreateLoader(int id,
			Bundle args) {
		
		return new MoreCaseHistoryPrescriptionsTask(
				this, getActivity(), items);
		
	}
	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// It is stored even when null, and onViewCreated reads it under the same key after
		// recreation.
		outState.putString(DOCT_ID, doctId);

	}

	@Override
	protected BaseListAdapter<PrescriptionListEntity> createAdapter(
			List<PrescriptionListEntity> items) {

		return new CaseHistoryListAdapter(getActivity(), items);
	}

	@Override
	protected String getNoDataIndication() {
		return "没有处方单信息";
	}

}
