/*
 * Shows the queue list for one hospital. The list is reloaded by a LoadCardListTask on every
 * resume, including a return from adding a card, and on each pull-to-refresh through
 * HeaderRefreshListener. The action bar's right button opens AddMedicalCardActivity for the same
 * hospital. Package-visible fields are read and updated by the tasks.
 */
package com.talvetor.guahao.waittingDiagnose;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.adapter.WaitingInfoAdapter;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.view.PullToRefreshView;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.gh_activity_waittingdoclist)
public class WaittingDiagnose extends GuahaoMainActivity implements View.OnClickListener {

    @InjectView(R.id.listView)
    private ListView listView;

    @InjectView(R.id.refreshView)
    PullToRefreshView refreshView;
    /**
     * Shown instead of the list when a load returns no entries.
     */
    @InjectView(R.id.layout)
    RelativeLayout emptyLayout;

    WaitingInfoAdapter adapter = null;
    String hospitalId;

    @Inject
    ServerApi stub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarHelper.setCustomActionBar(this, getSupportActionBar(), getResources()
                .getDrawable(R.drawable.ic_back), "排队候诊", "添加就诊卡", null);
        // The extra key here is "HospitalId"; if it is absent, hospitalId stays null and adding a
        // card does nothing.
        hospitalId = getIntent().getStringExtra("HospitalId");
        // The adapter starts empty; entries arrive in onResume's load.
        adapter = new WaitingInfoAdapter(this);
        listView.setAdapter(adapter);
        refreshView.setOnHeaderRefreshListener(new HeaderRefreshListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here, not in onCreate, also refreshes the list after returning from
        // AddMedicalCardActivity.
        new LoadCardListTask(this, this).execute();
    }


    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            case R.id.actionbar_next_step:
                openAddMedicalCard();
                break;
            default:
                break;
        }
    }

    private void openAddMedicalCard() {
        // Without a hospital id the button is ignored.
        if (hospitalId != null) {
            startActivity(AddMedicalCardActivity.newIntent(this, hospitalId));
        }
    }

}
