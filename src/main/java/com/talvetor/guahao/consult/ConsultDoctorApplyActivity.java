/*
 * Hosts the list of patient applications to a doctor in a screen with a back-arrow action bar.
 * onCreate sets the title and icon, then puts a ConsultDoctorApplyFragment into the container view
 * to load and show the entries. Both the home button and a release of the back key close the
 * screen.
 */
package com.talvetor.guahao.consult;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;

@ContentView(R.layout.consult_attention_apply_activity)
public class ConsultDoctorApplyActivity extends GuahaoSubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initActionBar sets up the action bar, and initFragment adds the list fragment.
        initActionBar();
        initFragment();
    }

    private void initActionBar() {
        com.actionbarsherlock.app.ActionBar actionBar = getSupportActionBar();
        ActionBarHelper.setCustomTitle(this, actionBar, "患者申请提醒");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);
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
        return super.onOptionsItemSelected(item);
    }

    /**
     * Using replace rather than add leaves only this fragment in the container, even if one was
     * already there.
     */
    private void initFragment() {
        ConsultDoctorApplyFragment fragment = new ConsultDoctorApplyFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Finishes only on the first release of back, ignoring repeat events; the superclass still
     * receives the event.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }
}
