/*
 * Paged list of reviews for one hospital, with a summary header above the rows. createInstance
 * stores the hospital in the fragment arguments and onCreateView reads it back. createAdapter
 * inflates the header (a count, two percentage labels, two HorizontalChartView bars) and adds it
 * to the list. After each load, onLoadFinished fills that header from recordCount, effect and
 * attitde, while AppraiseListLoader, which is given this fragment, does the loading.
 */
package com.talvetor.guahao.hospital;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.fragment.PagedItemListFragment;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.HospitalAppraise;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class HospitalAppraiseFragment extends
		PagedItemListFragment<HospitalAppraise> {

	HospitalEntity hosp;
	int pageNo = 1;
	private final int pageSize = 10;
	int pageCount = 0;
	int recordCount = 0;
	private Resources res;

	private static String Key_Id = "com.talvetor.guahao.hospital.HospitalAppraiseFragment.Key_Id";

	@Inject
	ServerApi mStub;
	private TextView numTv;
	private TextView effectTv;
	private TextView attitudeTv;
	private HorizontalChartView effectHct;
	private HorizontalChartView attitudeHct;

	public static Fragment createInstance(HospitalEntity hospital) {
		Fragment f = new HospitalAppraiseFragment();
		Bundle args = new Bundle();
		args.putSerializable(Key_Id, hospital);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		hosp = (HospitalEntity) getArguments().getSerializable(Key_Id);
		res = getActivity().getResources();
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	/**
	 * Scores as percentages: 85 is shown as "85%" and drawn as a bar filled to 0.85.
	 */
	int effect = 0;
	int attitde = 0;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public Loader<List<HospitalAppraise>> onCreateLoader(
			int id, Bundle args) {
		return new AppraiseListLoader(this, getActivity(), items);
	}

	@Override
	public void onLoadFinished(
			Loader<List<HospitalAppraise>> arg0,
			List<HospitalAppraise> arg1) {
		super.onLoadFinished(arg0, arg1);

		// Uses the header views assigned in initHeadView, which runs from createAdapter.
		numTv.setText(recordCount + "");
		effectTv.setText(res.getString(R.string.hospital_appraise_wait, effect
				+ "%"));
		attitudeTv.setText(res.getString(R.string.hospital_appraise_attitude,
				attitde + "%"));
		effectHct.setProgress(effect / 100.0f);
		attitudeHct.setProgress(attitde / 100.0f);
	}

	@Override
	protected String getNoDataIndication() {
		return "该医院暂无评价";
	}

	@Override
	protected BaseListAdapter<HospitalAppraise> createAdapter(
			List<HospitalAppraise> items) {
		// The header is built here so it is added to the list view in the same step that creates
		// the adapter.
		initHeadView();
		return new HospitalAppraiseAdapter(getActivity(),
				items);
	}

	private void initHeadView() {
		View head = LayoutInflater.from(getActivity()).inflate(
				R.layout.hospital_appraise_headview, null);

		numTv = (TextView) head.findViewById(R.id.hospital_appraise_num);
		
		effectTv = (TextView) head.findViewById(R.id.hospital_appraise_effect);
		attitudeTv = (TextView) head
				.findViewById(R.id.hospital_appraise_attitude);

		effectHct = (HorizontalChartView) head
				.findViewById(R.id.hospital_appraise_chart_effect);
		attitudeHct = (HorizontalChartView) head
				.findViewById(R.id.hospital_appraise_chart_attitude);

		// As a list header the summary scrolls together with the reviews, and a divider height of
		// 0 removes the lines between rows.
		getListView().addHeaderView(head);
		getListView().setDividerHeight(0);
	}

}
