/*
 * Hosts MoreCaseHistoryDataActivity in its layout container. It sets a back-style title bar,
 * builds that fragment from four string extras of its own intent, and puts it in place with a
 * single replace.
 */
package com.talvetor.guahao;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;

@ContentView(R.layout.activity_attention_doctor)
public class MoreCaseHistoryInfoActivity extends GuahaoSubActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        showCaseHistoryFragment();
    }

    private void initActionBar() {
        ActionBar mActionBar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(), "更多病情资料");
        mActionBar.setIcon(R.drawable.ic_back);
        mActionBar.setDisplayHomeAsUpEnabled(true);
    }


    private void showCaseHistoryFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Extras missing from the intent reach the fragment as null, and the fragment later
        // rereads dossierId and patientId itself.
        MoreCaseHistoryDataActivity moreCaseHistoryDataActivity = new MoreCaseHistoryDataActivity(getIntent().getStringExtra("dossierId"), getIntent().getStringExtra("patientId"), getIntent().getStringExtra("hospitalId"), getIntent().getStringExtra("patientName"));
        // replace runs on every onCreate, including after recreation, so whatever fragment the
        // container held is swapped for a new one.
        transaction.replace(R.id.activity_attention_doctor_layout, moreCaseHistoryDataActivity);

        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Home closes the screen and still passes the item on to the superclass, whose return
        // value is used.
        return super.onOptionsItemSelected(item);
    }
}
