/*
 * Hosts ConsultFriendListFragment in the container view, under a custom title with a back icon.
 */
package com.talvetor.guahao.consult;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.actionbarsherlock.app.ActionBar;
import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;

@ContentView(R.layout.consult_doctor_activity)
public class ConsultFriendsActivity extends GuahaoSubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        initFragment();
    }

    private void initActionBar() {
        ActionBar actionbar = getSupportActionBar();
        ActionBarHelper.setCustomTitle(this, actionbar, "可咨询的朋友");
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setIcon(R.drawable.ic_back);
    }

    private void initFragment() {
        ConsultFriendListFragment fragment = new ConsultFriendListFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace swaps out whatever the container already holds, so each onCreate installs a
        // fresh list fragment.
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the first back key-up finishes the activity, because auto-repeat events have a
        // nonzero repeat count. The base handler still runs either way.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }
}
