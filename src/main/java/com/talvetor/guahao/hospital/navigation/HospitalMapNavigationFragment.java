/*
 * Shows one hospital on a Baidu map with a marker, a floating info window holding address, phone
 * and photo, and tappable address and phone rows. The hospital entity comes from the fragment
 * arguments on first creation and from saved state afterwards, and every other method reads it.
 * The info window needs the map to have loaded and, for the photo, the icon loader to have
 * finished. Both paths call showHospitalInfoWindow, which waits on mMapLoaded, so whichever
 * finishes last shows the full window. Tapping the address hands a geo URI to another app; tapping
 * the phone builds a list of dialable numbers.
 */
package com.talvetor.guahao.hospital.navigation;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.talvetor.guahao.hospital.HospitalEntity;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.guahao.view.PopupListWindow;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class HospitalMapNavigationFragment extends RoboSherlockFragment implements
		View.OnClickListener, OnMapLoadedCallback, OnMapStatusChangeListener {

	/**
	 * Bundle key used for both the arguments and saved state, so either source yields the same
	 * entity.
	 */
	public static final String KEY = "com.talvetor.guahao.hospital.navigation.HospitalMapNavigationFragment";

	public static Intent getIntent(HospitalEntity hospitalEntity) {
		return new IntentBuilder("MAP_NAVIGATION").putMapHospital(
				hospitalEntity).getIntent();
	}

	/**
	 * The entity travels as a Serializable argument so the framework can recreate the fragment
	 * with it.
	 */
	public static HospitalMapNavigationFragment getInstance(HospitalEntity en) {
		HospitalMapNavigationFragment fragment = new HospitalMapNavigationFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY, en);
		fragment.setArguments(bundle);
		return fragment;
	}

	private HospitalEntity mHospitalDetailEntity = null;

	private final String TAG = getClass().getSimpleName();

	private static final int ADDRESS_TEXT_MAX_LEN = 18;
	private static final int PHONE_TEXT_MAX_LEN = 27;

	@InjectView(R.id.map_navigation_fragment_bmapView)
	private MapView mMapView = null;

	@InjectView(R.id.map_navigation_hospital_name)
	private TextView nameTv;

	@InjectView(R.id.map_navigation_info)
	private RelativeLayout infoLayout;

	@InjectView(R.id.map_navigation_address)
	private TextView addressTv;

	@InjectView(R.id.map_navigation_phone)
	private TextView phoneTv;

	private Resources res;

	private BaiduMap mBaiduMap = null;

	/**
	 * Written by HospitalMapIconLoader; stays null until the photo loads and is recycled in
	 * onDestroy.
	 */
	Bitmap mHospitalIcon = null;

	/**
	 * True only after onMapLoaded; until then showHospitalInfoWindow does nothing.
	 */
	private boolean mMapLoaded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.map_navigation_fragment, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// After recreation, saved state is read instead of the arguments; both use KEY.
		if (savedInstanceState == null) {
			mHospitalDetailEntity = (HospitalEntity) getArguments()
					.getSerializable(KEY);
		} else {
			mHospitalDetailEntity = (HospitalEntity) savedInstanceState
					.getSerializable(KEY);
		}
		res = getResources();

		initMapView();
		// Reset after initMapView registers the load callback, so the window waits for this view's
		// map to report loaded.
		mMapLoaded = false;
		initHospitalMarker();
		initNavigation();

		nameTv.setText(mHospitalDetailEntity.getName());
	}

	/**
	 * 初始化地图
	 */
	private void initMapView() {
		// 获取地图控制器
		mBaiduMap = mMapView.getMap();
		// 普通地图类型
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 地图缩放等级
		MapStatus.Builder builder = new MapStatus.Builder().zoom(16)
				.target(getGeoPoint());
		// Centers on the hospital at zoom 16 before the marker or window is placed.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory
				.newMapStatus(builder.build()));
		
		// 地图设置
		UiSettings mapUiSettings = mBaiduMap.getUiSettings();
		// All gestures are disabled first so that only scroll and zoom end up enabled; every other
		// gesture stays off.
		mapUiSettings.setAllGesturesEnabled(false);
		mapUiSettings.setScrollGesturesEnabled(true);
		mapUiSettings.setZoomGesturesEnabled(true);

		// 添加地图事件监听
		mBaiduMap.setOnMapLoadedCallback(this);
		mBaiduMap.setOnMapStatusChangeListener(this);

		// The photo loads asynchronously; the loader writes mHospitalIcon and calls
		// showHospitalInfoWindow, which draws nothing until the map has loaded.
		HospitalMapIconLoader loader = new HospitalMapIconLoader(this);
		loader.load(mHospitalDetailEntity.getPhotoUrl());
	}

	/**
	 * 放置医院位置标志
	 */
	private void initHospitalMarker() {
		LatLng point = getGeoPoint();

		BitmapDescriptor descriptor = BitmapDescriptorFactory
				.fromResource(R.drawable.nav_turn_via_1);

		MarkerOptions options = new MarkerOptions().position(point).icon(
				descriptor);

		mMapView.getMap().addOverlay(options);
	}

	/**
	 * Rebuilds the window from current data on each call. If the map loads first, the window
	 * appears without a photo; when the icon then arrives, the window is redrawn with it.
	 */
	final void showHospitalInfoWindow() {
		if (!mMapLoaded)
			return;
		LatLng point = getHospitalInfoWindowPoint();
		View view = getHospitalInfoWindowView();
		InfoWindow mInfoWindow = new InfoWindow(view, point, null);
		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	private View getHospitalInfoWindowView() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.hospi_navi_info_window, null);
		TextView txtAddress = (TextView) view.findViewById(R.id.txtAddress);
		TextView txtPhone = (TextView) view.findViewById(R.id.txtPhone);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		txtAddress.setText(formatString(getString(R.string.hospital_navigation_address_fmt,
				mHospitalDetailEntity.getAddress()), ADDRESS_TEXT_MAX_LEN));
		txtPhone.setText(formatString(getString(R.string.hospital_navigation_phone_fmt,
				mHospitalDetailEntity.getPhone()), PHONE_TEXT_MAX_LEN));
		if (mHospitalIcon != null)
			icon.setImageBitmap(mHospitalIcon);
		return view;
	}

	/**
	 * Truncates to at most len characters with an ellipsis. With len 18, a 20-character string
	 * keeps its first 17 characters plus "…", 18 in all; a string of exactly 18 is returned
	 * unchanged.
	 */
	private String formatString(String str, int len) {
		if(str.length()>len){
			str = str.substring(0, len-1);
			str += "…";
		}
		return str;
		
	}

	/**
	 * Lifts the window above the marker: the hospital point is projected to screen pixels, moved
	 * up by hospital_navi_offset_y and projected back to a LatLng. The result depends on the
	 * current zoom, so the window is rebuilt after each map status change.
	 */
	private LatLng getHospitalInfoWindowPoint() {
		LatLng p = getGeoPoint();
		Point px = mBaiduMap.getProjection().toScreenLocation(p);
		px.y -= getResources().getDimensionPixelSize(R.dimen.hospital_navi_offset_y);
		return mBaiduMap.getProjection().fromScreenLocation(px);
	}

	/**
	 * Region is parsed as longitude and code as latitude. If parsing throws, any coordinate not
	 * yet parsed stays 0, and a point is still returned.
	 */
	private LatLng getGeoPoint() {
		double x = 0;
		double y = 0;
		Log.e(TAG, "clon: " + mHospitalDetailEntity.getRegion());
		Log.e(TAG, "clat: " + mHospitalDetailEntity.getCode());
		try {
			x = Double.parseDouble((mHospitalDetailEntity.getRegion()));
			y = Double.parseDouble((mHospitalDetailEntity.getCode()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new LatLng(y, x);
	}

	/**
	 * navigation初始化
	 */
	private void initNavigation() {
		infoLayout.setVisibility(View.VISIBLE);
		String address = mHospitalDetailEntity.getAddress();
		addressTv.setText(res.getString(R.string.map_navigation_address,
				address));
		String phone = mHospitalDetailEntity.getPhone();
		phoneTv.setText(res.getString(R.string.map_navigation_phone, phone));

		// Both rows route through onClick by view id.
		addressTv.setOnClickListener(this);
		phoneTv.setOnClickListener(this);

	}

	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();

	}

	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();

	}

	@Override
	public void onDestroy() {
		mMapView.onDestroy();

		// Recycles the photo the loader handed over; nulling the field keeps later code from
		// drawing a recycled bitmap.
		if (null != mHospitalIcon) {
			mHospitalIcon.recycle();
			mHospitalIcon = null;
		}

		super.onDestroy();

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under KEY so that onViewCreated reads it back from savedInstanceState.
		outState.putSerializable(KEY, mHospitalDetailEntity);
	}

	/**
	 * View.OnClickListener接口
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.map_navigation_address:
			turnToMap();
			break;
		case R.id.map_navigation_phone:
			showDialog();
			break;
		}
	}

	private void getToloaclCenter() {
	}

	/**
	 * Builds geo:<code>,<region>?q=<name>, which uses the same latitude-then-longitude order as
	 * getGeoPoint, and lets any map app handle it. If none can, startActivity throws and a toast
	 * is shown instead.
	 */
	private void turnToMap() {
		try {
			String xpoint = mHospitalDetailEntity.getRegion();
			Uri uri = Uri.parse("geo:" + mHospitalDetailEntity.getCode() + ","
					+ xpoint + "?q=" + mHospitalDetailEntity.getName());
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (Exception e) {
			ToastUtils.showToastRes(getActivity(), R.string.map_navigation_no);
		}
	}

	/**
	 * Strips parenthesized spans, one per recursive call. Each call cuts from the first "(" to the
	 * first ")", and replace removes every identical copy of that span. For example,
	 * "123(a),456(b)" becomes "123,456(b)" and then "123,456".
	 */
	public String removeStr(String str) {
		// 判断包含()的情况
		if (str.contains("(") && str.contains(")")) {
			String subStr = str.substring(str.indexOf("("), str.indexOf(")") + 1);
			String subStr1 = str.replace(subStr, "");
			return removeStr(subStr1);
		} else {
			return str;
		}

	}

	/**
	 * 弹出电话号码对话框
	 */
	private void showDialog() {

		ArrayList<String> phones = new ArrayList<String>();

		// 筛选拨打电话的院区号
		String phoneString = mHospitalDetailEntity.getPhone();
		if (phoneString != null) {
			phoneString = removeStr(phoneString);
			// Comma-separated numbers become separate entries, each cut before its first 转; a null
			// phone leaves the list empty.
			if (phoneString.contains(",")) {
				String[] numbers = phoneString.split(",");
				for (String phone : numbers) {
					if (phone.contains("转")) {
						phones.add(phone.substring(0, phone.indexOf("转")));
					} else {
						phones.add(phone);
					}
				}

			} else {
				phones.add(phoneString);
			}
		}

		// The phones list is shared with PhoneItemClickListener, which dials the entry at the
		// tapped position, so list order must match the adapter rows.
		MapNavigationAdapter adapter = new MapNavigationAdapter(this,
				getActivity(), phones);

		PopupListWindow popDialog = new PopupListWindow(getActivity(), adapter);

		popDialog.getListView().setOnItemClickListener(
				new PhoneItemClickListener(this, popDialog, phones));

	}

	@Override
	public void onMapLoaded() {
		// Set before the call so that showHospitalInfoWindow passes its check.
		mMapLoaded = true;
		showHospitalInfoWindow();
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {
		Log.d(TAG, "-->onMapStatusChange: " + arg0);
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		Log.d(TAG, "-->onMapStatusChangeFinish: " + arg0);
		// Redraws the window at the point projected for the new zoom or position.
		showHospitalInfoWindow();
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
		Log.d(TAG, "-->onMapStatusChangeFinish: " + arg0);
		// Hidden while the map moves, since its offset point was computed for the old map status.
		mBaiduMap.hideInfoWindow();
	}
}
