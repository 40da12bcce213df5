/*
 * Hosts DoctorPracticePointFragment for one doctor in a container activity with a back-enabled
 * action bar. createIntent puts the doctor id under "doctor_id", which is injected into doctorId
 * and handed to the fragment in onCreate; the action-bar home item finishes the activity.
 */
package com.talvetor.guahao.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;

@ContentView(R.layout.gh_fragment_activity_base)
public class DoctorPracticePointActivity extends GuahaoSubActivity {

    @InjectExtra("doctor_id")
    private String doctorId;

    public static Intent createIntent(Context context, String doctorId) {
        Intent intent = new Intent(context, DoctorPracticePointActivity.class);
        intent.putExtra("doctor_id", doctorId);

        return intent;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        initFragment();
    }

    /**
     * replace puts a new fragment instance in the container on every onCreate, including after
     * recreation, in place of any fragment the manager restored.
     */
    private void initFragment() {
        Fragment f;
        f = DoctorPracticePointFragment
                .createInstance(doctorId);
        FragmentManager manager = getSupportFragmentManager();
        manager.beginTransaction().replace(R.id.container, f)
                .commit();
    }

    /**
     * Sets the title from a string resource and shows the back icon as the home button, whose
     * clicks onOptionsItemSelected turns into finish.
     */
    private void initActionBar() {
        ActionBar bar = ActionBarHelper.setCustomTitleRes(this, getSupportActionBar(),
                R.string.doctor_practice_point_title);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setIcon(R.drawable.ic_back);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

}
