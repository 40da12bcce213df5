/*
 * Lets the user pick one of a patient's medical records so that a report (type 1) or a
 * prescription (type 2) is saved with it. onCreate reads the patient id, the type and the matching
 * report or recipe id from the intent. LoadDiseaseListTask fills diseaseList and the adapter,
 * ChoseMedicalItemClickListener starts the save task for the tapped row, and that task finishes
 * the activity once the server call succeeds. Those helper classes read these package-visible
 * fields directly.
 */
package com.talvetor.guahao.reports;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.inject.Inject;
import com.talvetor.guahao.AddCaseHistoryActivity2;
import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.DiseaseSituationEntity;
import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.view.NoScrollListView;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.chose_medical)
public class ChoseMedical extends GuahaoMainActivity implements View.OnClickListener {
    String patientId;//就诊人id
    int type;//1:医技报告；2：处方
    String reportId;
    String recipeId;
    DiseaseSituationAdapter adapter;
    /**
     * Set by LoadDiseaseListTask; it stays null until the first load finishes, and item clicks do
     * nothing until then.
     */
    PagedResult<DiseaseSituationEntity> diseaseList;
    @Inject
    ServerApi stub;
    @InjectView(R.id.listview)
    NoScrollListView listView;
    @InjectView(R.id.addlayout)
    private RelativeLayout addLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.actionbarsherlock.app.ActionBar actionBar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(), "请选择一份病历");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);
        patientId = getIntent().getStringExtra("patientId");
        // Defaults to -1 when the extra is absent: then neither id is read and item clicks start
        // no task.
        type = getIntent().getIntExtra("type", -1);
        if (type == 1) {
            reportId = getIntent().getStringExtra("reportId");
        }
        if (type == 2) {
            recipeId = getIntent().getStringExtra("recipeId");
        }
        addLayout.setOnClickListener(this);
        listView.setOnItemClickListener(new ChoseMedicalItemClickListener(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so a record added through the add layout appears on return.
        new LoadDiseaseListTask(this, this).execute();

    }

    @Override
    public boolean onOptionsItemSelected(
            com.actionbarsherlock.view.MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addlayout:
                startActivity(AddCaseHistoryActivity2.createIntent(this, patientId));
                break;
        }
    }
}
