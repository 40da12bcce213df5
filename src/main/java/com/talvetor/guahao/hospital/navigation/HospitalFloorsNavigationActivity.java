/*
 * Shows a single floor image full screen. The URL comes from the optional gragh_url extra, or from
 * saved state when that holds it. It is wrapped in a one-element list for an ImagePreviewFragment
 * that fills floors_navigation_layout, and the Up button closes the activity.
 */
package com.talvetor.guahao.hospital.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.push.chat.ImagePreviewFragment;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;

@ContentView(R.layout.activity_hospital_pics)
public class HospitalFloorsNavigationActivity extends GuahaoSubActivity {

    @InjectExtra(value = "gragh_url", optional = true)
    private String imageUrl;
    public ScreenInfo screenInfo = new ScreenInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initActionBar();
        loadImage(savedInstanceState);
    }

    private void initActionBar() {

        com.actionbarsherlock.app.ActionBar title = ActionBarHelper.setCustomTitleRes(this, getSupportActionBar(), R.string.floor_navigation);
        title.setDisplayHomeAsUpEnabled(true);
        title.setIcon(R.drawable.ic_back);
    }

    private void loadImage(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            // If the key is absent, getString falls back to the injected extra.
            imageUrl = savedInstanceState.getString("hospital_floors_navigation_url", imageUrl);
        }
        // ImagePreviewFragment takes a list, so the single URL is wrapped, and index 0 selects it.
        // A missing extra leaves a null entry.
        ArrayList<String> arr = new ArrayList<>();
        arr.add(imageUrl);
        Fragment previewFragment = ImagePreviewFragment.
                createInstance(this, arr, 0, true);
        // replace removes any restored preview in the container, so recreation still leaves
        // exactly one.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.floors_navigation_layout, previewFragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for every item, so none reaches default handling.
        return true;
    }

}
