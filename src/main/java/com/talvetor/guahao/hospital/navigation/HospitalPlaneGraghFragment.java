/*
 * Shows one floor-plan or inner image full screen in a MyGallery. The type, image URL and screen
 * measurements come from the fields set by newInstance, or from the arguments when those are set,
 * which then take priority. onViewCreated picks the adapter by type, sizes it to the screen and
 * attaches it; onDestroy clears it.
 */
package com.talvetor.guahao.hospital.navigation;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;

public class HospitalPlaneGraghFragment extends RoboSherlockFragment {

	public static final String SCREEN_INFO = "screen_info";
	public static final String GRAGH_TYPE = "gragh_type";
	public static final String GRAGH_URL = "gragh_url";

	public final static int TYPE_INNER = 0;
	public final static int TYPE_FLOOR = 1;

	private MyGallery mHospitGallery;

	private ImageGalleryAdapter mHospitalAdapter;

	private ScreenInfo mScreenInfo;
	private int type;
	private String url;
	
	public static HospitalPlaneGraghFragment newInstance(int type, String url,
			ScreenInfo info) {
		HospitalPlaneGraghFragment f = new HospitalPlaneGraghFragment();
		f.mScreenInfo = info;
		f.type = type;
		f.url = url;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_hospital_pic_navigation,
				container, false);
		mHospitGallery = (MyGallery) v.findViewById(R.id.hospitalGallery);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Arguments override the fields. mScreenInfo must be non-null by either route, because it
		// is dereferenced below.
		if (getArguments() != null) {
			mScreenInfo = (ScreenInfo) getArguments().get(SCREEN_INFO);
			type = getArguments().getInt(GRAGH_TYPE);
			url = getArguments().getString(GRAGH_URL);
		}

		// TYPE_INNER gets the colored adapter; TYPE_FLOOR and any other value get the plain one.
		if (type == TYPE_INNER) {
			mHospitalAdapter = new ColoredImageGalleryAdapter(getActivity(),
					getImagesList());
		} else {
			mHospitalAdapter = new ImageGalleryAdapter(getActivity(),
					getImagesList());
		}
		mHospitalAdapter.setImageSize(mScreenInfo.getScreenWidth(), mScreenInfo.getScreenHeight());
		// The height offset adds the status bar and action bar heights; for example, 50 and 100
		// pixels give 150.
		mHospitalAdapter.setHeightOffset(mScreenInfo.getStatusBarHeight() + mScreenInfo.getActionBarHeight());

		mHospitGallery.setVerticalFadingEdgeEnabled(false);
		mHospitGallery.setHorizontalFadingEdgeEnabled(false);
		mHospitGallery.setAdapter(mHospitalAdapter);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mHospitGallery.destroyDrawingCache();
		Log.d(getTag(), "onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter is created in onViewCreated, so it is null if the view was never created.
		if (mHospitalAdapter != null) {
			mHospitalAdapter.clear();
		}
		mHospitalAdapter = null;
		Log.d(getTag(), "onDestroy");
	}

	/**
	 * A one-item list: image id 0 with the fragment's url.
	 */
	private ArrayList<Image> getImagesList() {
		ArrayList<Image> list = new ArrayList<Image>();
		Image img = new Image();
		img.setId(0);
		img.setUrl(url);
		list.add(img);

		return list;
	}

}
