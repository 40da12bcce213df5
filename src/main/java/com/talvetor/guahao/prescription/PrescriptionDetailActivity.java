/*
 * Shows one recipe of a prescription: a header with patient, doctor and fee time, then a list of
 * its drugs. onCreate reads the PrescriptionEntity and PrescriptionListEntity from intent extras,
 * builds the adapter, then starts LoadPrescriptionDetailTask, which reads prescriptionList, client
 * and detailAdapter from this activity. ChoseMedicalClickListener on the save button also reads
 * prescriptionList and the intent.
 */
package com.talvetor.guahao.prescription;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.PrescriptionEntity;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Description:处方单详情界面
 */
@ContentView(R.layout.gh_activity_prescription_detail)
public class PrescriptionDetailActivity extends GuahaoMainActivity {

  /**
   * Value of the isFromCaseHistroyDetail extra that hides the save button; any other value,
   * including the default 0 when the extra is absent, leaves it visible.
   */
  private static final int FROM_CASEHISTROY_DETAIL = 1001;

  @InjectView(R.id.listView)
  private ListView listView;

  @InjectView(R.id.patientName)
  private TextView patientNameView;

  @InjectView(R.id.expertName)
  private TextView expertNameView;

  @InjectView(R.id.feeDate)
  private TextView feeDateView;

  @InjectView(R.id.save)
  private Button saveButton;

  private PrescriptionEntity prescriptionEntity;

  PrescriptionListEntity prescriptionList;

  PrescriptionDetailAdapter detailAdapter;

  @Inject
  ServerApi client;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (FROM_CASEHISTROY_DETAIL == getIntent().getIntExtra("isFromCaseHistroyDetail", 0))
      this.saveButton.setVisibility(View.GONE);
    this.prescriptionEntity =
        (PrescriptionEntity) getIntent().getSerializableExtra("prescriptionEntity");
    this.prescriptionList =
        (PrescriptionListEntity) getIntent().getSerializableExtra("recipe");

    com.actionbarsherlock.app.ActionBar actionBar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(), "处方单");
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setIcon(R.drawable.ic_back);
    // Runs after both extras are read, since it calls getters on each object without a null check.
    showHeader();

    detailAdapter = new PrescriptionDetailAdapter(this);
    listView.setAdapter(detailAdapter);
    // Started only after detailAdapter exists, because the task's success handler writes to it.
    new LoadPrescriptionDetailTask(this, this).execute();
    saveButton.setOnClickListener(new ChoseMedicalClickListener(this));

  }

  private void showHeader() {
    patientNameView.setText("姓名：" + prescriptionEntity.getPatientName());
    expertNameView.setText("主治医生："+prescriptionList.getExpertName());
    feeDateView.setText("收费时间："+prescriptionList.getFeeDate());
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
    }
    // Returns true for every item, not only for home.
    return true;
  }

}
