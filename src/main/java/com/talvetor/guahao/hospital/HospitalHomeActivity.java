/*
 * Opens the hospital home screen. createIntent stores a brief string as an extra, and onCreate
 * reads it back, sets up and hides the action bar, and places a HospitalHomeFragment built from
 * that string into the layout container.
 */
package com.talvetor.guahao.hospital;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;

@ContentView(R.layout.activity_hospital_home)
public class HospitalHomeActivity extends GuahaoSubActivity {

	private static final String Key_Brief = "com.talvetor.guahao.hospital.HospitalHomeActivity.key_brief";
	private String briefText;

	public static Intent createIntent(Context context,final String brief){
		Intent intent = new Intent(context, HospitalHomeActivity.class);
		intent.putExtra(Key_Brief, brief);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getStringExtra yields null when the extra is absent, and that null is passed on to the
		// fragment.
		briefText = getIntent().getStringExtra(Key_Brief);
		initActionBar();
		initFragment();
	}
	
	private void initActionBar() {
		String title  = getResources().getString(R.string.hospital_home_title);
		com.actionbarsherlock.app.ActionBar supportActionBar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(), title);
		supportActionBar.setDisplayHomeAsUpEnabled(true);
		supportActionBar.setIcon(R.drawable.back);
		supportActionBar.hide();
	}
	
	private void initFragment() {
		FragmentManager manager =
	            getSupportFragmentManager();
		android.support.v4.app.Fragment fragment = HospitalHomeFragment.getInstance(briefText);

	    // commitAllowingStateLoss lets the replace go through even after the activity state has
	    // been saved. The cost is that such a transaction is not kept if the activity is later
	    // restored.
	    manager.beginTransaction()
	            .replace(R.id.hospital_home_father, fragment)
	            .commitAllowingStateLoss();
	}
}
