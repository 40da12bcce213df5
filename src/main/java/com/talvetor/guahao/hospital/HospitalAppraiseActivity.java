/*
 * Hosts the hospital review list. createIntent packs a HospitalEntity into the intent, and
 * onCreate reads it back, sets up the action bar and places a HospitalAppraiseFragment for that
 * hospital into the layout container. The extra key written in createIntent and read in onCreate
 * must stay identical, or the fragment receives null.
 */
package com.talvetor.guahao.hospital;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;

@ContentView(R.layout.hospital_appraise_layout)
public class HospitalAppraiseActivity extends GuahaoSubActivity {

	private HospitalEntity hospital;
	
	public static Intent createIntent(Context context, HospitalEntity hospital){
		Intent intent = new Intent(context, HospitalAppraiseActivity.class);
		intent.putExtra("com.talvetor.guahao.hospital.HospitalAppraiseActivity.Key_Id",hospital);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hospital = (HospitalEntity) getIntent().getSerializableExtra("com.talvetor.guahao.hospital.HospitalAppraiseActivity.Key_Id");
		initActionBar();
		initFragment();
	}
	
	private void initActionBar() {
		String title  = getResources().getString(R.string.hospital_appraise_title);
		// The helper returns the action bar with the custom title set, which then gets an up arrow
		// that onOptionsItemSelected handles.
		com.actionbarsherlock.app.ActionBar supportActionBar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(), title);
		supportActionBar.setDisplayHomeAsUpEnabled(true);
		supportActionBar.setIcon(R.drawable.back);
	}
	
	private void initFragment() {
		FragmentManager manager =
	            getSupportFragmentManager();
		Fragment fragment = HospitalAppraiseFragment.createInstance(hospital);

	    manager.beginTransaction()
	            .replace(R.id.hospital_appraise_father, fragment)
	            .commit();
	}
	
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		switch(item.getItemId()){
		case android.R.id.home:
			finish();
			break;
		}
		// Every item is reported as handled, but only the home/up item finishes the activity.
		return true;
	}
}
