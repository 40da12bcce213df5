/*
 * Shows a doctor's patient comments as a paged list. A header above the list shows the comment
 * count, a satisfaction percentage and a horizontal chart of that percentage. ExperienceShareTask
 * loads the pages. The header views are created in createAdapter, and after each load
 * onLoadFinished fills them from the DoctorHomePageEntity stored in the arguments, not from the
 * loaded comments. A scroll-to-top signal from the list view is passed on to the listener set
 * through setTopListener, when one is set.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.Html;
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
import com.talvetor.guahao.view.ScrollTopListener;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class DoctorExperienceShareFragment extends
	PagedItemListFragment<CommentEntity> implements ScrollTopListener{

	private final int pageSize = 10;
	private static final String DOCT_ENTITY = "doctEntity";
	
	private TextView numTv, attitudeTv;
	private HorizontalChartView attitudeHct;
	private ScrollTopListener topListener;
	private Resources res;
	DoctorHomePageEntity entity;
	@Inject
	ServerApi mStub;
	
	public static DoctorExperienceShareFragment createInstance(DoctorHomePageEntity entity){
		DoctorExperienceShareFragment doctor = new DoctorExperienceShareFragment();
		Bundle args = new Bundle();
		args.putSerializable(DOCT_ENTITY, entity);
		doctor.setArguments(args);
		return doctor;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Cached here because onLoadFinished needs it to read the satisfaction format string.
		res = getActivity().getResources();
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getListView().setSelector(getResources().getDrawable(
				android.R.color.transparent));
		entity = (DoctorHomePageEntity) getArguments().getSerializable(DOCT_ENTITY);
		// The list view reports reaching the top to this fragment, and onTop passes that on.
		getListView().setITopListener(this);
	}
	
	@Override
	public Loader<List<CommentEntity>> onCreateLoader(
			int id, Bundle args) {
		// The task receives the list's current items along with the activity context.
		return new ExperienceShareTask(this, getActivity(), items);
	}
	
	@Override
	protected void configureList(Activity activity, ListView listView) {
		listView.setDivider(null);
		super.configureList(activity, listView);
	}
	
	@Override
	public void onLoadFinished(
			Loader<List<CommentEntity>> loader,
			List<CommentEntity> data) {
		super.onLoadFinished(loader, data);
		
		// The count is shown larger and in blue, followed by the unit character. For example, 12
		// comments renders as 12条.
		String num = "<font color=#2A7CE5><big>"+ entity.getCommNum() + "</big></font>条";
		numTv.setText(Html.fromHtml(num));
		
		String attitude = "<font color=#2A7CE5>"+entity.getServiceRate()+"%满意</font>";
		// The coloured percentage, such as 85%满意, is inserted into the doctor_attention_tip format
		// string before it is rendered as HTML.
		attitude = String.format(res.getString(R.string.doctor_attention_tip), attitude);
		attitudeTv.setText(Html.fromHtml(attitude));
		
		// The rate is parsed as a number. If parsing throws, the value stays 0 and the chart shows
		// empty. A rate of "85" becomes 0.85 after dividing by 100.
		Float attitudeF = new Float(0);
		try {
			attitudeF = new Float(entity.getServiceRate());
		} catch (Exception e) {
			// keep zero when the rate is not a number
		}
		attitudeHct.setProgress(attitudeF/100);
	}
	
	@Override
	protected String getNoDataIndication() {
		return "该医生暂无评价";
	}
	
	@Override
	protected BaseListAdapter<CommentEntity> createAdapter(
			List<CommentEntity> items) {
		// The header views are created here, so numTv, attitudeTv and attitudeHct stay null until
		// the adapter is made. Each call adds one more header.
		initHeadView();
		return new DoctorCommentAdapter(getActivity(), items);
	}
	
	private void initHeadView(){
		View head = LayoutInflater.from(getActivity()).inflate(R.layout.doctor_share_headview, null);
		numTv = (TextView) head.findViewById(R.id.doctor_share_num);
		attitudeTv = (TextView) head.findViewById(R.id.doctor_share_attitude);
		attitudeHct = (HorizontalChartView) head.findViewById(R.id.doctor_share_chart_attitude);
		
		// Passing false makes the header unselectable, so taps on it are not handled as item
		// clicks.
		getListView().addHeaderView(head, null, false);
	}

	@Override
	public void onTop() {
		if(topListener != null){
			topListener.onTop();
		}
	}

	public void setTopListener(ScrollTopListener topListener) {
		this.topListener = topListener;
	}
}
