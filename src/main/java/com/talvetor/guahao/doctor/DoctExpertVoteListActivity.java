/*
 * Hosts a DoctExpertVoteFragment for the doctor passed in the intent under the fragment's
 * FEILD_DOCTOR_HOME key, inside a generic container layout. onCreate sets up the title bar with a
 * back icon, then places the fragment; the home button finishes the screen.
 */
package com.talvetor.guahao.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;

@ContentView(R.layout.gh_fragment_activity_base)
public class DoctExpertVoteListActivity extends GuahaoSubActivity {
    /**
     * RoboGuice fills this from the extra put by createIntent before onCreate's body runs, so
     * initFragment can pass it on.
     */
    @InjectExtra(DoctExpertVoteFragment.FEILD_DOCTOR_HOME)
    private DoctorHomePageEntity doctorHomePage;

    public static Intent createIntent(Context context, DoctorHomePageEntity doctor) {
        Intent intent = new Intent(context, DoctExpertVoteListActivity.class).putExtra(DoctExpertVoteFragment.FEILD_DOCTOR_HOME, doctor);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        initFragment();
    }

    private void initFragment() {
        DoctExpertVoteFragment fragment = DoctExpertVoteFragment.createInstance(doctorHomePage);
        // replace rather than add, so the container holds exactly one vote fragment each time
        // onCreate runs.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment).commit();
    }

    private void initActionBar() {
        // The helper returns the ActionBarSherlock bar, so home-as-up and the back icon are
        // applied to the same bar that carries the custom title.
        com.actionbarsherlock.app.ActionBar actionBar = ActionBarHelper.setCustomTitleRes(this, getSupportActionBar(), R.string.doctor_expert_vote_caption);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        switch (item.getItemId()) {
            // The home/up item is handled by finishing, which returns to whatever screen opened
            // this list.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
