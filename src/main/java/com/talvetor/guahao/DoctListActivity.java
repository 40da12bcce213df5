/*
 * Lists doctors for either a hospital department or a search result. All extras are optional: a
 * non-null hospital selects the department path, and otherwise the search path uses deptResult and
 * keyword. createIntent fills the department path and createSearchIntent fills the search path.
 * The title shows the department name or the search result's department name.
 */
package com.talvetor.guahao;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.talvetor.guahao.fragment.DoctListFragment;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.guahao.server.entity.SearchDoctDeptResEntity;
import com.talvetor.guahao.server.entity.SearchDoctHospResEntity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;

@ContentView(R.layout.gh_activity_doct_list)
public class DoctListActivity extends GuahaoSubActivity {

	@InjectExtra(value = "com.talvetor.plat.changzhou.extra.HOSPITAL_BRIEF_ENTITY", optional = true)
	private HospitalBriefEntity hospital;

	@InjectExtra(value = "com.talvetor.plat.changzhou.extra.DEPARTMENT_ENTITY", optional = true)
	private Department department;
	@InjectExtra(value = "com.talvetor.plat.changzhou.extra.SEARCH_KEYWORD", optional = true)
	private String keyword;
	@InjectExtra(value = "com.talvetor.plat.changzhou.extra.SEARCH_DEPT_RES_ENTITY", optional = true)
	private SearchDoctDeptResEntity deptResult;
	/**
	 * Stays false when the extra is absent, which is always the case on the department path.
	 */
	@InjectExtra(value = "com.talvetor.plat.changzhou.extra.IS_REQUEST_ORDER", optional = true)
	private boolean requestOrder = false;
	
	private TextView titleView;

	/**
	 * Puts the hospital with the show flag set to true, together with the department.
	 */
	public static Intent createIntent(HospitalBriefEntity hospital, Department department) {
		Intent i = new IntentBuilder("CHOOSE_DOCTOR").putHospitalBrief(hospital,true)
                    .putDepartment(department).getIntent();
		return i;
	}
	
	/**
	 * Puts the keyword, both search results and the order flag, without any hospital.
	 */
	public static Intent createSearchIntent(String keyword, SearchDoctHospResEntity hospResult, 
            SearchDoctDeptResEntity deptResult, boolean requestOrder) {
	    Intent i = new IntentBuilder("CHOOSE_DOCTOR").putSearchKeyword(keyword)
                    .putSearchHospResult(hospResult)
                    .putSearchDeptResult(deptResult)
                    .putIsRequestOrder(requestOrder).getIntent();
        return i;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(), "医生列表");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(R.drawable.back);
		// Fragment is added only on first creation, while the title is set on every creation. After
		// recreation the fragment manager keeps the existing fragment.
		if (savedInstanceState == null) {
			titleView = (TextView) findViewById(R.id.title);
			DoctListFragment fragment ;
			// A non-null hospital implies department is set too, as createIntent stores both; a
			// hospital without a department would fail on getName.
			if(hospital!=null){
				titleView.setText(department.getName());
				fragment = DoctListFragment.newInstance(department);
				getSupportFragmentManager().beginTransaction()
                    .replace(R.id.doct_list_container, fragment).commit();
				
			}else{
				// On this path deptResult must be present, or getDeptName throws.
				titleView.setText(deptResult.getDeptName());
				fragment = DoctListFragment.newInstance(keyword,deptResult, requestOrder);
				getSupportFragmentManager().beginTransaction()
                    .replace(R.id.doct_list_container, fragment).commit();
			}
		} else {
			titleView = (TextView) findViewById(R.id.title);
			// Picks the title by the same hospital test used on first creation.
			titleView.setText(hospital != null ? department.getName() : deptResult.getDeptName());
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		// Returns true for every item, so the event is always consumed.
		return true;
	}

}
