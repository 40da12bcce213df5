/*
 * Hosts a hospital's navigation by swapping a map fragment and an inner fragment into one
 * container, driven by a radio group. The hospital entity arrives as an intent extra, or from
 * saved state together with the current tab. When isFavorite() is true, a server task fetches more
 * data through NavigationInfoCallback; otherwise the tab switch is hidden. currentTab decides
 * which fragment onCreate and refreshViews show.
 */
package com.talvetor.guahao.hospital.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.upload.ServerEntityTask;
import com.talvetor.guahao.hospital.HospitalEntity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_hospital_navigation)
public class HospitalNavigationActivity extends GuahaoSubActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * 导航方式切换
	 */
	@InjectView(R.id.hospital_navigation_container)
	RadioGroup container;
	/**
	 * Passed to each new inner fragment; showInnerFragment reads whatever values these hold at
	 * that moment.
	 */
	String innerTitle;
	String innerSubtitle;

	/**
	 * 地图导航
	 */
	private Fragment mapFragment;
	private Fragment innerFragment;

	@InjectExtra(optional = true, value = "com.talvetor.plat.changzhou.extra.MAP_HOSPITAL_DETAIL")
	private HospitalEntity hospitalEntity = null;

	private int currentTab = 0;// 0:map 1:inner

	public static Intent createIntent(Context context, HospitalEntity mHospital) {
		Intent intent = new Intent(context, HospitalNavigationActivity.class);
		intent.putExtra("com.talvetor.plat.changzhou.extra.MAP_HOSPITAL_DETAIL", mHospital);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate. The bundle is then cleared, so super.onCreate has no saved
		// fragment state to restore and the tab's fragment is created again below.
		if (null != savedInstanceState) {
			hospitalEntity = (HospitalEntity) savedInstanceState
					.getSerializable("hospital");
			currentTab = savedInstanceState.getInt("tag");
			savedInstanceState.clear();
		}
		super.onCreate(savedInstanceState);
		initActionBar();
		// hospitalEntity must be non-null here, coming from the extra or from saved state.
		if (hospitalEntity.isFavorite()) {
			ServerEntityTask service = new ServerEntityTask(
					this, hospitalEntity.getWebsite(),
					new NavigationInfoCallback(this));
			service.execute();
		} else {
			container.setVisibility(View.GONE);
		}
		if (currentTab == 0) {
			showMapFragment();
		} else {
			showInnerFragment();
		}
	}

	private void initActionBar() {
		com.actionbarsherlock.app.ActionBar actionBar = ActionBarHelper.setCustomTitleRes(this, getSupportActionBar(),
				R.string.hospitalMapNavigation);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(R.drawable.back);
		actionBar.hide();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * The map fragment is built once and reused across tab switches. commitAllowingStateLoss lets
	 * the swap happen even after state has been saved.
	 */
	final void showMapFragment() {
		if (mapFragment == null) {
			mapFragment = HospitalMapNavigationFragment
					.getInstance(hospitalEntity);
		}
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.hospital_navigation_father, mapFragment)
				.commitAllowingStateLoss();
	}

	/**
	 * Unlike the map fragment, a fresh inner fragment is made each time so it carries the current
	 * innerTitle and innerSubtitle.
	 */
	private void showInnerFragment() {
		innerFragment = HospitalInnerNavigationFragment.getInstance(innerTitle,
				innerSubtitle);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.hospital_navigation_father, innerFragment)
				.commitAllowingStateLoss();
	}

	/**
	 * Rebuilds the inner page from the navigation just loaded, when that page is the one showing.
	 */
	final void refreshViews() {
		if (currentTab == 1) {
			showInnerFragment();
		}
	}

	// 监听container
	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		// Radio ids map to currentTab 0 and 1, which onSaveInstanceState keeps across recreation.
		switch (arg1) {
		case R.id.hospital_navigation_map:
			currentTab = 0;
			showMapFragment();
			break;
		case R.id.hospital_navigation_inner:
			currentTab = 1;
			showInnerFragment();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.map_navigation_back:
			finish();
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys match the ones read at the start of onCreate.
		outState.putSerializable("hospital", hospitalEntity);
		outState.putInt("tag", currentTab);
	}

}
