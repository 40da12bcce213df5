/*
 * Hosts the settings screen. It sets up a title bar with a back arrow and places a new
 * SettingFragment in R.id.layout, and that fragment holds the settings rows.
 */
package com.talvetor.guahao.me;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;

@ContentView(R.layout.setting_activity)
public class SettingActivity extends GuahaoSubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.actionbarsherlock.app.ActionBar actionBar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(), "设置");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);
        initFragment();
    }

    private void initFragment(){
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Runs on every onCreate without checking savedInstanceState, so after re-creation the
        // restored fragment is replaced by a new instance.
        fragmentTransaction.replace(R.id.layout,new SettingFragment());
        fragmentTransaction.commit();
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
        // Every item is reported as handled; only home acts, by finishing.
        return true;

    }



}
