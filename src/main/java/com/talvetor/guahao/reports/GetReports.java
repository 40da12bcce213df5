/*
 * Shows the report list for one hospital, whose id arrives in the HospitalId extra. onCreate
 * builds a custom action bar with a back icon and an add-card button, hands the id to
 * ReportListAdapter and registers a pull-to-refresh listener. onResume starts LoadReportsTask on
 * every visit. onClick closes the screen for the home button and opens the add-card screen for the
 * next-step button.
 */
package com.talvetor.guahao.reports;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.view.PullToRefreshView;
import com.talvetor.guahao.waittingDiagnose.AddMedicalCardActivity;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.gh_activity_getreports)
public class GetReports extends GuahaoMainActivity implements View.OnClickListener{
    @InjectView(R.id.listView)
    private ListView listView;
    @Inject
    ServerApi stub;
    @InjectView(R.id.refreshView)
    PullToRefreshView refreshView;
    @InjectView(R.id.layout)
    RelativeLayout layout;
    private String hospitalId;

    ReportListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hospitalId = getIntent().getStringExtra("HospitalId");
        ActionBarHelper.setCustomActionBar(this, getSupportActionBar(), getResources().getDrawable(R.drawable.ic_back), "取报告单", "添加就诊卡", null);

        // Reads the same HospitalId extra as hospitalId, so the adapter and the add-card screen
        // always use one id.
        adapter = new ReportListAdapter(this, getIntent().getStringExtra("HospitalId"));
        listView.setAdapter(adapter);
        refreshView.setOnHeaderRefreshListener(new HeaderRefreshListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        new LoadReportsTask(this, this).execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            case R.id.actionbar_next_step:
                openAddMedicalCard();
                break;
        }
    }

    private void openAddMedicalCard() {
        // Without a hospital id the add-card screen is not opened, and the tap is silently
        // ignored.
        if(null == hospitalId){
            return ;
        }
        startActivity(AddMedicalCardActivity.newIntent(this, hospitalId));
    }

}
