/*
 * Lists the hospitals the user follows, with pull-to-refresh and item taps handled by helper
 * listeners that receive this activity. The adapter is built from favHospitals before any load,
 * while the field has not yet been assigned in this class. The initial load task starts last,
 * after the adapter and listeners are attached.
 */
package com.talvetor.guahao.me;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.hospital.HospitalEntity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.view.PullToRefreshView;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.my_hospital_fav_activity)
public class MyHospitalFavActivity extends GuahaoMainActivity {

    @InjectView(R.id.listView)
    private ListView listView;

    /**
     * stub, refreshView, showText, favHospitals and adapter are package-visible and can be reached
     * by the task and listeners constructed with this activity.
     */
    @Inject
    ServerApi stub;

    @InjectView(R.id.refreshView)
    PullToRefreshView refreshView;

    @InjectView(R.id.showtext)
    TextView showText;
    ArrayList<HospitalEntity> favHospitals;

    FavoriteHospitalAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(), "关注的医院");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);
        adapter = new FavoriteHospitalAdapter(this, favHospitals);
        listView.setAdapter(adapter);
        refreshView.setOnHeaderRefreshListener(new FavHospitalRefreshListener(this));
        listView.setOnItemClickListener(new FavHospitalClickListener(this));
        // Starts only after the adapter and both listeners are in place, so the list is fully
        // wired when the loaded data arrives.
        new LoadFavHospitalsTask(this, this).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return true;
    }

}
