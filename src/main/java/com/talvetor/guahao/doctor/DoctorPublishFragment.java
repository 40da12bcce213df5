/*
 * Shows a doctor's published posts as a paged list on a white background, with no row highlight or
 * dividers. The doctor id arrives through the arguments set by createInstance and is read back in
 * onViewCreated. DoctorPublishLoader loads the entries, and DoctorPublishAdapter renders them with
 * this fragment as its image-tap listener. After each load the action bar title is rebuilt from
 * the list view's record count and the loaded items are kept. Tapping an image opens a preview of
 * all the images in that entry.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.google.inject.Inject;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.fragment.PagedItemListFragment;
import com.talvetor.guahao.push.chat.ImagePreviewActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.DoctorPublishEntity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

public class DoctorPublishFragment extends PagedItemListFragment<DoctorPublishEntity> implements
		OnImageItemClickListener {
	private static final String KEY_DOCTOR_ID = "doctor_id";
	private static final int DEFAULT_PAGE_SIZE = 8;

	String mDoctorId;
	/**
	 * Holds the list handed over by the most recent load.
	 */
	private List<DoctorPublishEntity> publishItems;

	@Inject
	ServerApi mStub;

	public static DoctorPublishFragment createInstance(String doctorId) {
		DoctorPublishFragment f = new DoctorPublishFragment();
		Bundle args = new Bundle();
		args.putString(KEY_DOCTOR_ID, doctorId);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A transparent selector stops rows from showing a pressed highlight.
		getListView().setSelector(getResources().getDrawable(android.R.color.transparent));
		mDoctorId = getArguments().getString(KEY_DOCTOR_ID);
	}

	@Override
	protected void configureList(Activity activity, ListView listView) {
		super.configureList(activity, listView);
		listView.setBackgroundColor(getResources().getColor(R.color.white));
		listView.setDividerHeight(0);
	}

	@Override
	public Loader<List<DoctorPublishEntity>> onCreateLoader(int id, Bundle args) {
		return new DoctorPublishLoader(this, getActivity(), items);
	}

	@Override
	public void onLoadFinished(Loader<List<DoctorPublishEntity>> loader,
			List<DoctorPublishEntity> items) {
		// After the base class handles the result, the title reuses the caption format that
		// DoctorPublishActivity first filled with 0, now with listView's record count.
		super.onLoadFinished(loader, items);
		ActionBarHelper.setTitleText(
				getSherlockActivity().getSupportActionBar(),
				getString(R.string.doctor_home_publish_caption_fmt, listView.getRecordCount()));
		publishItems = items;
	}

	@Override
	protected String getNoDataIndication() {
		return "暂无数据";
	}

	@Override
	protected BaseListAdapter<DoctorPublishEntity> createAdapter(List<DoctorPublishEntity> items) {
		// setItemImageListener returns the adapter, so this one expression both builds it and
		// routes image taps to onImageItemClick.
		return new DoctorPublishAdapter(getActivity(), items).setItemImageListener(this);
	}

	@Override
	public void onImageItemClick(DoctorPublishEntity entity, int position, String imageUrl) {
		// The preview receives every image path of the entry and the tapped position, so it opens
		// on that image; the cast requires getImagePaths to return an ArrayList.
		Intent intent = ImagePreviewActivity.newIntent(getActivity(),
				(ArrayList) entity.getImagePaths(),
				position,
				true,
				false);
		startActivity(intent);
	}
}
