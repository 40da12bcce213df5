/*
 * Shows a hospital's departments in two lists, with the hospital brief injected from the launch
 * intent. LoadDepartmentListTask loads the departments by hospital id. The general fragment
 * reports a tapped position through apply, and apply fills the detail fragment with that
 * department's children taken from deptList. The hospital brief and the showHospital flag are
 * saved in onSaveInstanceState and restored in onCreate, so they survive recreation.
 */
package com.talvetor.guahao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.fragment.DetailDeptListFragment;
import com.talvetor.guahao.fragment.GeneralDeptListFragment;
import com.talvetor.guahao.fragment.ListPageListener;
import com.talvetor.guahao.server.entity.DeptEntity;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.plat.changzhou.R;

import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.gh_activity_dept_list)
public class DeptListActivity extends GuahaoSubActivity implements
		View.OnClickListener, ListPageListener<DeptEntity> {
	GeneralDeptListFragment generalDeptFragment;
	private DetailDeptListFragment detailDeptFragment;

	List<DeptEntity> deptList;

	@InjectView(R.id.dept_list_container)
	View containerView;
	@InjectView(R.id.toHos)
	private RelativeLayout toHosLayout;
	@InjectView(R.id.dept_top_back)
	private ImageView backView;

	@InjectView(R.id.dept_top_name)
	private TextView nameView;
	
	private GuahaoApplication app;
	
	@InjectExtra("com.talvetor.plat.changzhou.extra.HOSPITAL_BRIEF_ENTITY")
	HospitalBriefEntity hospitalBrief;
	@InjectExtra("com.talvetor.plat.changzhou.extra.EXTRA_HOSPITAL_BRIEF_SHOW")
	private boolean showHospital = true;

	/**
	 * Bundle keys shared by onSaveInstanceState and the restore branch of onCreate.
	 */
	private final String keyEntity = "DeptListActivity_Key_Entity";
	private final String keyShow = "DeptListActivity_Key_Show";
	private String keyDept = "key_dept";

	/**
	 * Uses putHospitalBrief to store the hospital and the show flag on the intent.
	 */
	public static Intent createIntent(HospitalBriefEntity hospital, boolean showHospital) {
		Intent i = new IntentBuilder("CHOOSE_DEPARTMENT").putHospitalBrief(hospital,showHospital).getIntent();
		return i;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar bar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(), hospitalBrief.getHospName());
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setIcon(R.drawable.back);
		// The action bar is hidden, and the layout's own top bar (backView, nameView) takes its
		// place.
		bar.hide();
		backView.setOnClickListener(this);
		nameView.setText(hospitalBrief.getHospName());
		generalDeptFragment = (GeneralDeptListFragment) getSupportFragmentManager().findFragmentById(R.id.dept_list_general);

		detailDeptFragment = (DetailDeptListFragment) getSupportFragmentManager().findFragmentById(R.id.dept_list_detail);

		generalDeptFragment.setDeptSelectListener(this);
		// Both branches hide the container and reload the departments. The else branch first
		// replaces the injected hospital and flag with the saved ones.
		if (savedInstanceState == null) {
			containerView.setVisibility(View.GONE);
			new LoadDepartmentListTask(this, this,
						hospitalBrief.getHospId()).execute();
		} else {
			showHospital = savedInstanceState.getBoolean(keyShow);
			hospitalBrief = (HospitalBriefEntity) savedInstanceState.getSerializable(keyEntity);
			containerView.setVisibility(View.GONE);
				new LoadDepartmentListTask(this, this, hospitalBrief.getHospId()).execute();
		}
		// Runs after the branch, so the detail fragment gets the restored values after a
		// recreation.
		detailDeptFragment.setHospital(hospitalBrief, showHospital);
		app = (GuahaoApplication) getApplication();
	}

	@Override
	protected void onResume() {
		// Rechecked on every resume, and a new listener is attached each time the row is shown.
		if (showHospital) {
			toHosLayout.setVisibility(View.VISIBLE);
			toHosLayout.setOnClickListener(new OpenHospitalHomeListener(this));
		} else {
			toHosLayout.setVisibility(View.GONE);
		}
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(keyEntity, hospitalBrief);
		outState.putBoolean(keyShow, showHospital);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void apply(List<DeptEntity> list, int pos) {
			// pos indexes deptList rather than the list argument, so deptList must already hold
			// the loaded departments.
			detailDeptFragment.setDepartments(deptList.get(pos).getChildren());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dept_top_back:
			finish();
			break;
		default:
			break;
		}
	}
}
