/*
 * Shows the disease status list for one patient's dossier. createIntent writes the dossier id,
 * patient id and name as extras, and onCreate reads them back. The name goes into the action bar
 * title, and a DiseaseStatusListFragment built from the two ids is placed in the list container.
 */
package com.talvetor.guahao;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.talvetor.guahao.fragment.DiseaseStatusListFragment;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;

@ContentView(R.layout.gh_activity_casehistory_detaillist)
public class DiseaseStatusActivity extends GuahaoSubActivity{

	private String dossierId;
	private String patientId;
	private String patientName = "";
	
	public static Intent createIntent(Context context, String dossierId, String patientId, String patientName) {
		Intent i = new Intent(context, DiseaseStatusActivity.class);
		i.putExtra("dossierId", dossierId);
		i.putExtra("patientId", patientId);
		i.putExtra("patientName", patientName);
		return i;
	}
	
	private void showTitle(String name) {
		
		Drawable activityBackDrawable = getResources().getDrawable(R.drawable.ic_back);
		// Custom bar with the back drawable, a title of the name followed by 的病情状态, and a 首页
		// button.
		ActionBar actionBar = ActionBarHelper.setCustomActionBar(this, getSupportActionBar(), activityBackDrawable, name + "的病情状态", "首页", null);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(R.drawable.ic_back);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		dossierId = intent.getStringExtra("dossierId");
		patientId = intent.getStringExtra("patientId");
		patientName = intent.getStringExtra("patientName");
		showTitle(patientName);
		DiseaseStatusListFragment frag = DiseaseStatusListFragment.createInstance(dossierId, patientId);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Replaced on every creation, so after a recreation a fresh fragment takes the place of
		// the restored one.
		ft.replace(R.id.casehistory_detail_list,
				frag);
		ft.commit();
	}
	
	/**
	 * The home button only finishes. Next-step opens HomeActivity and then finishes this one.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_home_btn:
			finish();
			break;
		case R.id.actionbar_next_step:
		startActivity(new Intent(this, HomeActivity.class));
		this.finish();
			break;
		}
	}
	
}
