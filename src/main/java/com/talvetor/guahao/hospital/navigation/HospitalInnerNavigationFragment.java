/*
 * Fragment version of the inner navigation, in which two text views act as tabs. Clicking one
 * shows its child fragment in mytabcontent and hides the other. The map child is an
 * ImagePreviewFragment for valueUrl, and the floor child is a HospitalFloorsFragment for
 * valueNavigationId. Each child is created on its first selection and afterwards only shown or
 * hidden. The url and id come from getInstance's arguments or from saved state, and the map tab is
 * shown when the view is created.
 */
package com.talvetor.guahao.hospital.navigation;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.talvetor.guahao.push.chat.ImagePreviewFragment;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_hospital_inner_navigation)
public class HospitalInnerNavigationFragment extends RoboSherlockFragment implements View.OnClickListener,
        OnTabChangedListener{

    private NavigationTabManager mTabManager;
    private Fragment mapFragment, floorFragment;

    /**
     * The same keys serve arguments and saved state, so onViewCreated reads either source alike.
     */
    private static final String key_url = "hospital_inner_navigation_url";
    private static final String key_navigation_id = "hospital_inner_navigation_id";

    private String valueUrl;
    private String valueNavigationId;

    @InjectView(R.id.hospital_inner_navigation_null)
    private TextView nullTv;
    @InjectView(R.id.inner_navigation_map)
    private TextView mapTv;
    @InjectView(R.id.inner_navigation_floor)
    private TextView floorTv;
    public ScreenInfo mScreenInfo = new ScreenInfo();
    public static final String HOSPITAL_ID = "com.talvetor.guahao.hospital.navigation.HospitalInnerNavigationFragment.hospitalId";
    private String hospitalId = "";//医院id

    private final int state_map = 0, state_floor = 1;
    private int currectState = state_map;

    /**
     * Takes the id first and the url second.
     */
    public static Fragment getInstance(String id, String url) {

        Fragment f = new HospitalInnerNavigationFragment();
        Bundle args = new Bundle();
        args.putString(key_url, url);
        args.putString(key_navigation_id, id);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters from XML are not applied.
        View view = inflater.inflate(R.layout.activity_hospital_inner_navigation, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Needs the host activity's action bar custom view, so it must be set before this
        // fragment's view is created.
        initMemberParam();
        if (savedInstanceState == null) {
            // Requires arguments, as set by getInstance.
            valueUrl = getArguments().getString(key_url);
            valueNavigationId = getArguments().getString(key_navigation_id);

        } else {
            valueUrl = savedInstanceState.getString(key_url);
            valueNavigationId = savedInstanceState.getString(key_navigation_id);
        }

        mapTv.setOnClickListener(this);
        floorTv.setOnClickListener(this);
        // The map is the initial tab.
        initMapTab(valueUrl);
    }

    @SuppressLint("NewApi")
    private void initMemberParam() {

        //获取屏幕的宽高
        WindowManager wm = getActivity().getWindowManager();
        mScreenInfo.setScreenWidth(wm.getDefaultDisplay().getWidth());
        mScreenInfo.setScreenHeight(wm.getDefaultDisplay().getHeight());
        // Assumes a 25dp status bar, for example ceil(25 × 3.0) = 75 px at density 3.0.
        mScreenInfo.setStatusBarHeight((int)Math.ceil(25 * getResources().getDisplayMetrics().density));
        // The host must be a SherlockFragmentActivity with a custom action bar view. Before
        // layout, that view's height may read 0.
        int height = ((com.actionbarsherlock.app.SherlockFragmentActivity) getActivity()).getSupportActionBar().getCustomView().getHeight();

        mScreenInfo.setActionBarHeight(height);
    }

    private void initMapTab(String url) {

        // Children are added to the manager this fragment belongs to, so they sit in mytabcontent
        // as siblings rather than nested children.
        FragmentManager manager = getFragmentManager();
        // The first selection creates and adds the preview; later selections only show it, so it
        // keeps its state between switches.
        if (mapFragment == null) {
            ArrayList<String> arr = new ArrayList<>();
            arr.add(url);
            mapFragment = ImagePreviewFragment.
                    createInstance(getActivity(), arr, 0, true);
            manager.beginTransaction().add(R.id.mytabcontent, mapFragment).commit();
        } else {
            manager.beginTransaction().show(mapFragment).commit();
        }

        // Hiding the floor list leaves only the map visible.
        if (floorFragment != null) {
            manager.beginTransaction().hide(floorFragment).commit();
        }
    }

    private void initFloorTab(String id) {

        FragmentManager manager = getFragmentManager();
        // The list is created on first selection with the navigation id in its arguments, then
        // only shown afterwards.
        if (floorFragment == null) {
            floorFragment = new HospitalFloorsFragment();
            floorFragment.setArguments(getFloorsInfo(id));
            manager.beginTransaction().add(R.id.mytabcontent, floorFragment).commit();
        } else {
            manager.beginTransaction().show(floorFragment).commit();
        }

        // Hiding the map leaves only the floor list visible.
        if (mapFragment != null) {
            manager.beginTransaction().hide(mapFragment).commit();
        }
    }

    private Bundle getScreenInfo(String url) {

        Bundle args = new Bundle();
        args.putSerializable("gragh_type", 0);
        args.putString("gragh_url", url);
        args.putSerializable("screen_info", mScreenInfo);
        return args;
    }

    private Bundle getFloorsInfo(String id) {

        Bundle args = new Bundle();
        args.putString("navigation_id", id);
        return args;
    }

    @Override
    public void onTabChanged(String tabId) {
        Log.e(getClass().getSimpleName(), "tabId: " + tabId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Saved under the same keys the arguments use.
        outState.putString(key_url, valueUrl);
        outState.putString(key_navigation_id,valueNavigationId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {

        // The chosen tab's label turns text_color_gray_light and the other turns
        // text_color_gray_white before its fragment is shown.
        Resources res = getActivity().getResources();
        switch (v.getId()) {
            case R.id.inner_navigation_map:
                mapTv.setTextColor(res.getColor(R.color.text_color_gray_light));
                floorTv.setTextColor(res.getColor(R.color.text_color_gray_white));
                initMapTab(valueUrl);
                break;
            case R.id.inner_navigation_floor:
                floorTv.setTextColor(res.getColor(R.color.text_color_gray_light));
                mapTv.setTextColor(res.getColor(R.color.text_color_gray_white));
                initFloorTab(valueNavigationId);
                break;
        }
    }

}
