/*
 * Hosts a ConsultFragment created with newInstance(true) in the container, and finishes on the
 * home item or on release of the back key.
 */
package com.talvetor.guahao.consult;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;

@ContentView(R.layout.gh_fragment_activity_base)
public class MyConsultActivity extends GuahaoSubActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment();

    }

    private void initFragment() {
        Fragment mBaseFragment = ConsultFragment.newInstance(true);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, mBaseFragment);
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(
            com.actionbarsherlock.view.MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // After finishing on home, the item is still passed to super and super's result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only a first, non-repeated back release finishes the activity, and the event is still
        // passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }
}
