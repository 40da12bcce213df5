/*
 * Shows a hospital's inner navigation as two tabs: a plane map image and a floor list. Screen
 * width, height, status bar and action bar heights are first gathered into screenInfo, which the
 * map tab receives in its arguments. On a fresh start, a ServerEntityTask looks up the hospitalId
 * extra and hands the result to HospitalInnerInfoCallback. After recreation, the saved URL and id
 * go straight to loadTabs. navigationUrl and navigationId are package-visible and are the values
 * onSaveInstanceState stores.
 */
package com.talvetor.guahao.hospital.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.TextView;

import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.upload.ServerEntityTask;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_hospital_inner_navigation)
public class HospitalInnerNavigationActivity extends GuahaoSubActivity implements
        OnTabChangedListener{

    private NavigationTabManager tabManager;
    String navigationUrl;
    String navigationId;
    /**
     * Keys for saved state; onCreate reads them back under the same names.
     */
    private final String urlKey = "hospital_inner_navigation_url";
    private final String idKey = "hospital_inner_navigation_id";

    @InjectView(android.R.id.tabhost)
    TabHost tabHost;
    @InjectView(R.id.hospital_inner_navigation_null)
    TextView nullTextView;
    public ScreenInfo screenInfo = new ScreenInfo();
    /**
     * Not marked optional, so the extra must be supplied, as createIntent does.
     */
    @InjectExtra("hospitalId")
    private String hospitalId = "";//医院id

    /**
     * Puts the id under the same hospitalId extra that the injected field reads.
     */
    public static Intent createIntent(Context ctx,final String hospitalId) {

        Intent i = new Intent();
        i.setClass(ctx,HospitalInnerNavigationActivity.class);
        i.putExtra("hospitalId",hospitalId);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initActionBar();
        // Runs before any tab exists, because mapTabArgs copies screenInfo into the map tab's
        // arguments.
        initScreenInfo();
        if (savedInstanceState == null) {
            // A fresh start fetches by hospital id; a restored one rebuilds tabs from the saved
            // values without a new request.
            new ServerEntityTask(this,hospitalId,new HospitalInnerInfoCallback(this)).execute();
        } else {
           navigationUrl = savedInstanceState.getString(urlKey);
           navigationId = savedInstanceState.getString(idKey);
           loadTabs(navigationUrl,navigationId);
        }
    }

    private void initActionBar() {

        com.actionbarsherlock.app.ActionBar title = ActionBarHelper.setCustomTitleRes(this, getSupportActionBar(), R.string.floor_navigation);
        title.setDisplayHomeAsUpEnabled(true);
        title.setIcon(R.drawable.back);
    }

    private void initScreenInfo() {

        //获取屏幕的宽高
        WindowManager wm = getWindowManager();
        screenInfo.setScreenWidth(wm.getDefaultDisplay().getWidth());
        screenInfo.setScreenHeight(wm.getDefaultDisplay().getHeight());
        // Assumes a 25dp status bar. At density 2.0 that is ceil(50) = 50 px, and at 1.5 it is
        // ceil(37.5) = 38 px.
        screenInfo.setStatusBarHeight((int)Math.ceil(25 * getResources().getDisplayMetrics().density));
        screenInfo.setActionBarHeight(getActionBarHeight());
    }

    // action bar height, falling back to the theme's actionBarSize attribute
    private int getActionBarHeight() {

        // The bar can still measure 0 before layout, so the theme's actionBarSize attribute is
        // tried next.
        int height = getSupportActionBar().getHeight();
        if (height == 0) {
            TypedValue act = new TypedValue();
            // Honeycomb and later use the platform attribute, while older versions use the app's
            // own R.attr. If neither resolves, 0 is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (getTheme().resolveAttribute(android.R.attr.actionBarSize, act, true)) {
                    height = TypedValue.complexToDimensionPixelSize(act.data, getResources().getDisplayMetrics());
                }
            } else {
                if (getTheme().resolveAttribute(R.attr.actionBarSize, act, true)) {
                    height = TypedValue.complexToDimensionPixelSize(act.data, getResources().getDisplayMetrics());
                }
            }
        }
        return height;
    }

    void loadTabs(String url,String id) {

        // setup is required before adding tabs to a TabHost found by id rather than hosted by a
        // TabActivity.
        tabHost.setup();
        tabManager = new NavigationTabManager(this, tabHost, R.id.mytabcontent);
        tabManager.setOnTabChangedListener(this);
        tabHost.setCurrentTab(0);
        // Adding order fixes the indexes: the map is tab 0 and floors is tab 1.
        tabManager.addTab(
                tabHost.newTabSpec("plane_grap").setIndicator(inflateTab(R.layout.tab_home_layout)),
                HospitalPlaneGraghFragment.class, mapTabArgs(url));//地图fragment
        tabManager.addTab(
                tabHost.newTabSpec("floors").setIndicator(inflateTab(R.layout.tab_letter_layout)),
                HospitalFloorsFragment.class, floorTabArgs(id));//楼层fragment
    }

    private View inflateTab(int layout) {

        return LayoutInflater.from(this)
                .inflate(layout, null);
    }

    private Bundle mapTabArgs(String url) {

        Bundle args = new Bundle();
        // Type 0 is sent here, while HospitalFloorsFragment sends type 1 when opening a single
        // floor image.
        args.putSerializable("gragh_type", 0);
        args.putString("gragh_url", url);
        args.putSerializable("screen_info", screenInfo);
        return args;
    }

    private Bundle floorTabArgs(String id) {

        Bundle args = new Bundle();
        // The same key as HospitalFloorsFragment.NAVIGATION_ID, which that fragment reads from its
        // arguments.
        args.putString("navigation_id", id);
        return args;
    }

    @Override
    public void onTabChanged(String tabId) {
        Log.e(getClass().getSimpleName(), "tabId: " + tabId);
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
            // Home is the only case, and true is returned for every item.
            finish();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled = false;
        // This one key code opens the options menu and reports the event as handled; every other
        // key goes to default handling.
        if (keyCode == 82) {
            openOptionsMenu();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Lets onCreate rebuild the tabs without refetching; values never set are saved as null.
        outState.putString(urlKey, navigationUrl);
        outState.putString(idKey,navigationId);
        super.onSaveInstanceState(outState);
    }

}
