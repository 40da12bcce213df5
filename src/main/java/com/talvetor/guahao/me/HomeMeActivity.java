/*
 * Hosts the personal-center screen by placing a new HomeMeFragment into the injected layout's
 * container each time the activity is created. The home action item closes the activity.
 */
package com.talvetor.guahao.me;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.view.MenuItem;
import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.fragment.HomeMeFragment;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;

@ContentView(R.layout.home_me_activity)
public class HomeMeActivity extends GuahaoSubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment();
    }

    private void initFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        HomeMeFragment fragment = new HomeMeFragment();
        // Uses replace rather than add, so a fragment restored after re-creation is swapped out
        // instead of stacked.
        fragmentTransaction.replace(R.id.layout, fragment);
        fragmentTransaction.commit();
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
