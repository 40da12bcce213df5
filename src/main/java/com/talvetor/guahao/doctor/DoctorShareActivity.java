/*
 * Hosts a DoctorShareFragment built from a DoctorHomePageEntity extra and shows it under an action
 * bar with a fixed title and a back icon. onCreate sets up the action bar first and then places
 * the fragment into activity_attention_doctor_layout. Tapping the home icon finishes the activity,
 * and other menu items go to the base class.
 */
package com.talvetor.guahao.doctor;

import android.os.Bundle;

import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;

@ContentView(R.layout.common_text_info)
public class DoctorShareActivity  extends GuahaoSubActivity {
	/**
	 * Callers must put the entity under this exact extra key; no intent factory here writes it.
	 */
	@InjectExtra("DoctorHomePageEntity")
	private DoctorHomePageEntity entity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
		initFragment();
	}

	private void initFragment() {
		// The injected entity is passed on through the fragment's arguments.
		DoctorShareFragment f = DoctorShareFragment.createInstance(entity);
		// The container id comes from the common_text_info layout set by @ContentView.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.activity_attention_doctor_layout, f)
				.commit();
	}

	private void initActionBar() {
		com.actionbarsherlock.app.ActionBar actionBar = ActionBarHelper.setCustomTitleRes(this,
				getSupportActionBar(), R.string.item_attention_doctor_share_experience);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(R.drawable.ic_back);
	}


	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		boolean res;
		switch (item.getItemId()) {
		// Home finishes the activity rather than navigating to a parent screen.
		case android.R.id.home:
			finish();
			res = true;
			break;
		default:
			res = super.onOptionsItemSelected(item);
			break;
		}
		return res;
	}
}
