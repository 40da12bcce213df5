/*
 * Shows a doctor's comments as a paged list, topped by a header with the comment count and the
 * service rate as text and as a horizontal bar. The doctor entity arrives through the arguments
 * and is read back in onViewCreated. createAdapter inflates and adds the header before building
 * the comment adapter. DoctorShareLoader supplies the comments, and each finished load refreshes
 * the header from the entity rather than from the loaded comments.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.adapter.DoctorCommentAdapter;
import com.talvetor.guahao.fragment.PagedItemListFragment;
import com.talvetor.guahao.hospital.HorizontalChartView;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.CommentEntity;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class DoctorShareFragment extends PagedItemListFragment<CommentEntity>{
	private static final String DOCT_ENTITY = "doctEntity";
	DoctorHomePageEntity entity;
	private final int pageSize = 10;
	@Inject
	ServerApi mStub;
	private TextView numTv;
	private TextView attitudeTv;
	private HorizontalChartView attitudeHct;
	/**
	 * Cached in onCreateView and used in onLoadFinished to format the rate text.
	 */
	private Resources res;

	public static DoctorShareFragment createInstance(DoctorHomePageEntity entity) {
		DoctorShareFragment f = new DoctorShareFragment();
		Bundle args = new Bundle();
		args.putSerializable(DOCT_ENTITY, entity);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		res = getActivity().getResources();
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A transparent selector keeps comment rows from showing a pressed highlight.
		getListView().setSelector(getResources().getDrawable(android.R.color.transparent));
		entity = (DoctorHomePageEntity) getArguments().getSerializable(DOCT_ENTITY);
	}
	
	@Override
	public Loader<List<CommentEntity>> onCreateLoader(int id, Bundle args) {
		return new DoctorShareLoader(this, getActivity(), items);
	}

	@Override
	protected void configureList(Activity activity, ListView listView) {
		// A null divider means nothing is drawn between comments.
		listView.setDivider(null);
		super.configureList(activity, listView);
	}
	
	@Override
	public void onLoadFinished(Loader<List<CommentEntity>> loader,
			List<CommentEntity> items) {
		super.onLoadFinished(loader, items);
		
		// The header views exist only after createAdapter has run initHeadView. Concatenation
		// turns the count into text, so the CharSequence overload of setText is used and a number
		// is never taken as a string resource id.
		numTv.setText(""+entity.getCommNum());
		attitudeTv.setText(res.getString(R.string.item_attention_doctor_share_after_attitude,entity.getServiceRate()+"%"));
		Float rate = 0.0f;
		// Any parse failure, such as a null or non-numeric rate, falls back to 0.
		try{
			rate = new Float(entity.getServiceRate());
		}catch(Exception e){
			rate = 0.0f;
		}
		// The bar expects a fraction: a rate of "85" gives 0.85, and a rate that fails to parse
		// gives an empty bar.
		attitudeHct.setProgress(rate/100);
	}
	
	@Override
	protected String getNoDataIndication() {
		return "该医生暂无评价";
	}

	@Override
	protected BaseListAdapter<CommentEntity> createAdapter(List<CommentEntity> items) {
		// Each call inflates and adds another header to the list.
		initHeadView();
		return new DoctorCommentAdapter(getActivity(), items);
	}
	private void initHeadView()
	{
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.doctor_share_headview, null);
		numTv = (TextView) v.findViewById(R.id.doctor_share_num);
		attitudeTv = (TextView) v.findViewById(R.id.doctor_share_attitude);
		attitudeHct = (HorizontalChartView) v.findViewById(R.id.doctor_share_chart_attitude);
		// Passing false makes the header unselectable, so taps on it do not count as item clicks.
		getListView().addHeaderView(v, null, false);
	}
}
