package com.talvetor.guahao.doctor;

import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;

/**
 * 
 * <p>
 * Description: 查看全部动态
 */
@ContentView(R.layout.gh_fragment_activity_base)
public class DoctorTrendsActivity extends GuahaoSubActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Sets up the title bar with a back icon, then places the trends list fragment.
        initActionBar();
        initFragment();
    }

    private void initFragment() {
        DoctorTrendsFragment commentFragment = new DoctorTrendsFragment();
        // replace leaves a single list fragment in the container even after recreation.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, commentFragment).commit();
    }

    private void initActionBar() {

        com.actionbarsherlock.app.ActionBar actionBar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(), getCaption());
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);
    }

    private String getCaption() {
        return getString(R.string.doctor_trends_caption);
    }

    /**
     * The home item closes the screen. Every other item falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
