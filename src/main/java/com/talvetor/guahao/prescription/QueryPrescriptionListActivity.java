/*
 * Lists prescriptions for the hospital given by the HospitalId intent extra. onCreate sets up the
 * action bar, the adapter and the pull-to-refresh listener. onResume starts
 * LoadPrescriptionListTask, so the list reloads whenever the screen returns to the front. That
 * task writes into refreshView, emptyLayout and prescriptionAdapter. onClick handles the
 * actionbar_home_btn and actionbar_next_step ids.
 */
package com.talvetor.guahao.prescription;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.view.PullToRefreshView;
import com.talvetor.guahao.waittingDiagnose.AddMedicalCardActivity;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Description:查处方列表页面
 */
@ContentView(R.layout.gh_activity_query_prescription_list)
public class QueryPrescriptionListActivity extends GuahaoMainActivity implements
    View.OnClickListener {

  @InjectView(R.id.listView)
  private ListView prescriptionListView;

  @InjectView(R.id.refreshView)
  PullToRefreshView refreshView;

  PrescriptionListAdapter prescriptionAdapter;

  @InjectView(R.id.layout)
  RelativeLayout emptyLayout;

  private String hospitalId;

  @Inject
  ServerApi client;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActionBarHelper.setCustomActionBar(this, getSupportActionBar(), getResources()
        .getDrawable(R.drawable.ic_back), "查处方", "添加就诊卡", null);

    hospitalId = getIntent().getStringExtra("HospitalId");

    prescriptionAdapter =
        new PrescriptionListAdapter(this, getIntent().getStringExtra("HospitalId"));
    prescriptionListView.setAdapter(prescriptionAdapter);
    
    refreshView.setOnHeaderRefreshListener(new PrescriptionRefreshListener(this));
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Also runs on first start, since onResume follows onCreate, so onCreate does not load the
    // list itself.
    new LoadPrescriptionListTask(this, this).execute();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.actionbar_home_btn:
        finish();
        break;
      case R.id.actionbar_next_step:
        // Without a HospitalId extra, the add-card button does nothing.
        if(hospitalId != null)
        startActivity(AddMedicalCardActivity.newIntent(this,hospitalId));
        break;
    }

  }
}
