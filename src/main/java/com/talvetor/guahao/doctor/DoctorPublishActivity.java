/*
 * Hosts a DoctorPublishFragment for one doctor under a back-enabled action bar. createIntent puts
 * the doctor id under the "doctor_id" extra, which the @InjectExtra field reads back. onCreate
 * sets up the action bar first and then places the fragment into R.id.container. Tapping the home
 * icon closes the activity; other menu items go to the base class.
 */
package com.talvetor.guahao.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;

@ContentView(R.layout.gh_fragment_activity_base)
public class DoctorPublishActivity extends GuahaoSubActivity {
    /**
     * The key must match the one written by createIntent, or the injected id will not be found.
     */
    @InjectExtra("doctor_id")
    private String doctorId;

    public static Intent createIntent(Context context, String doctorId) {
        return new Intent(context, DoctorPublishActivity.class).putExtra(
                "doctor_id", doctorId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        initFragment();
    }

    private void initFragment() {
        // The injected doctor id is passed on to the fragment's arguments.
        DoctorPublishFragment f = DoctorPublishFragment.createInstance(doctorId);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, f).commit();
    }

    private void initActionBar() {
        com.actionbarsherlock.app.ActionBar actionBar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(),
                getRegisterCaption());
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);
    }

    private String getRegisterCaption() {
        // The caption is first formatted with 0; DoctorPublishFragment rewrites the title with the
        // real record count once its load finishes.
        return getString(R.string.doctor_home_publish_caption_fmt, 0);
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        boolean res = true;
        switch (item.getItemId()) {
            // The up/home icon simply finishes this activity instead of navigating to a parent
            // screen.
            case android.R.id.home:
                finish();
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }
        return res;
    }

}
