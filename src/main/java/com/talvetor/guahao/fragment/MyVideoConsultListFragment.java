/*
 * Shows the user's video consultations in a pull-to-refresh list. onStart resets to page 1, sends
 * a message with what = 1 to VideoConsultHandler and runs VideoConsultLoadTask. The refresh
 * listener and the scroll listener each receive this fragment, and pageNo, isLoad, adapter and
 * videoConsultListEntity are package-private fields. setViewVisible shows view2 when the consult
 * list is null or empty. Tapping a row opens VideoOrderDetailActivity for that consult's id. The
 * back image, the action-bar home button and the home menu item all finish the activity.
 */
package com.talvetor.guahao.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.video.VideoOrderDetailActivity;
import com.talvetor.guahao.videoconsult.VideoConsultAdapter;
import com.talvetor.guahao.videoconsult.VideoConsultEntity;
import com.talvetor.guahao.videoconsult.VideoConsultListEntity;
import com.talvetor.guahao.view.PullToRefreshView;
import com.talvetor.plat.changzhou.R;

public class MyVideoConsultListFragment extends RoboSherlockFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listView;
	VideoConsultAdapter adapter;
	/**
	 * onViewCreated and onStart both reset this to 1.
	 */
	int pageNo = 1;
	private static int NOWSEG = 1;
	PullToRefreshView refreshView;
	private ImageView iv_back;
	boolean isLoad = false;
	private final int PAGESIZE = 20;

	@Inject
	ServerApi mStub;
	private ImageView view2;

	public void onItemBtnClick(View v) {

	}

	final void setViewVisible(VideoConsultListEntity videoConsultListEntity) {

		// Null and empty both show the placeholder; one or more consults hide it.
		if (videoConsultListEntity.getConsults() == null) {
			view2.setVisibility(View.VISIBLE);
		} else if (videoConsultListEntity.getConsults().size() == 0) {
			view2.setVisibility(View.VISIBLE);
		} else {
			view2.setVisibility(View.GONE);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.my_video_consult_list_activity,
				container, false);

		return rootView;
	}

	private void initView() {

		listView = (ListView) getActivity().findViewById(R.id.listView);
		refreshView = (PullToRefreshView) getActivity().findViewById(
				R.id.refreshView);
		iv_back = (ImageView) getActivity().findViewById(R.id.iv_back);
		view2 = (ImageView) getActivity().findViewById(R.id.view2);
	}

	VideoConsultListEntity videoConsultListEntity;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
		// A fresh empty entity is made on each view creation; onItemClick looks positions up in
		// this field.
		videoConsultListEntity = new VideoConsultListEntity();
		pageNo = 1;
		adapter = new VideoConsultAdapter(getActivity(),
				videoConsultListEntity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		iv_back.setOnClickListener(this);
		refreshView
				.setOnHeaderRefreshListener(new VideoConsultRefreshListener(
						this));
		listView.setOnScrollListener(new VideoConsultScrollListener(this));

	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart runs each time the fragment becomes visible again, so the list reloads from page
		// 1 every time.
		pageNo = 1;
		Message msg = new Message();
		// The code 1 is sent before each load; what it does is decided in VideoConsultHandler.
		msg.what = 1;
		hand.sendMessage(msg);
		new VideoConsultLoadTask(this, getActivity()).execute();
	}

	Handler hand = new VideoConsultHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_home_btn:
		case R.id.iv_back:
			getActivity().finish();
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			getActivity().finish();
			break;
		}
		// This returns true for every item, including ones it does not handle, so no other handler
		// receives them.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Only the entity is checked; the position indexes getConsults() directly.
		if (videoConsultListEntity != null) {
			long consultId = videoConsultListEntity.getConsults().get(position)
					.getConsultId();
			startActivity(VideoOrderDetailActivity.newIntent(getActivity(),
					consultId));
		}

	}
}
