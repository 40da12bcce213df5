/*
 * Swaps Fragments in one container as the TabHost selection changes. addTab registers each tab by
 * tag with its Fragment class and arguments, and detaches any fragment the FragmentManager already
 * holds under that tag. onTabChanged adds the fragment for the first selected tab. For later tabs
 * it finds or instantiates the fragment and calls switchFragment, which hides the previous one and
 * shows or adds the new one, so hidden tabs keep their state. lastTabInfo and visibleFragment
 * carry the current selection between calls, and the OnTabChangedListener is told after each
 * switch.
 */
package com.talvetor.guahao.hospital.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.TabHost;

import java.util.HashMap;

public class NavigationTabManager
    implements TabHost.OnTabChangeListener {

    /**
     * Keyed by tab tag; the same tag names the fragment inside the FragmentManager, which is how
     * onTabChanged finds it again.
     */
    private final HashMap<String, TabInfo> tabInfos = new HashMap<String, TabInfo>();
    private final TabHost tabHost;
    private final FragmentActivity activity;
    private final int containerId;
    private TabInfo lastTabInfo = null;
    private final String logTag = this.getClass().toString();
    private OnTabChangedListener listener = null;
    private Fragment visibleFragment;

    public NavigationTabManager(FragmentActivity fragmentActivity, TabHost tabhost, int i) {
        activity = fragmentActivity;
        tabHost = tabhost;
        containerId = i;
        tabHost.setOnTabChangedListener(this);
    }

    public void setOnTabChangedListener(OnTabChangedListener mTabChangedListener) {
        listener = mTabChangedListener;
    }

    public void addTab(android.widget.TabHost.TabSpec tabspec, Class<?> class1, Bundle bundle) {
        tabspec.setContent(new EmptyTabContentFactory(activity));
        String s = tabspec.getTag();
        TabInfo taginfo = new TabInfo(s, class1, bundle);
        // A fragment with this tag can already exist, for example after the activity is recreated;
        // detaching it keeps it out of view until its tab is selected.
        taginfo.fragment = activity.getSupportFragmentManager().findFragmentByTag(s);
        if (taginfo.fragment != null && !taginfo.fragment.isDetached()) {
            FragmentTransaction fragmenttransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmenttransaction.detach(taginfo.fragment);
            fragmenttransaction.commit();
        }
        tabInfos.put(s, taginfo);
        tabHost.addTab(tabspec);
    }

    public void onTabChanged(String s) {
        Log.e(getClass().toString(), (new StringBuilder("tabId: ")).append(s).append(" currentTag: ").append(tabHost.getCurrentTabTag()).toString());
            // Tab ids must have been registered through addTab; an unknown id gives null here, and
            // the dereferences below fail.
            TabInfo taginfo = tabInfos.get(s);
            FragmentTransaction fragmenttransaction = activity.getSupportFragmentManager().beginTransaction();
            // Only the first selection adds its fragment directly. visibleFragment stays null on
            // this path, so the next switchFragment call never skips.
            if(lastTabInfo == null) {
                taginfo.fragment = Fragment.instantiate(activity, taginfo.clazz.getName(), taginfo.args);
                fragmenttransaction.add(containerId, taginfo.fragment, taginfo.tag);
                fragmenttransaction.commit();
                Log.e(logTag, "Add Fragment!!");
            } else {
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(s);
                // A fragment created here is not yet in the FragmentManager; switchFragment adds
                // it under the tab tag.
                if(fragment == null) {
                    taginfo.fragment = Fragment.instantiate(activity, taginfo.clazz.getName(), taginfo.args);
                    Log.e(logTag, (new StringBuilder()).append(taginfo.fragment.getTag()).append("googd").toString());
                } else {
                    taginfo.fragment = fragment;
                    Log.e(logTag, fragment.toString());
                }
                switchFragment(lastTabInfo.fragment, taginfo.fragment, taginfo.tag);
                Log.e(logTag, "hide and show Fragment!!");
            }
        // Recorded after the switch, so the next change hides this tab's fragment.
        lastTabInfo = taginfo;
        if(listener != null) {
            listener.onTabChanged(s);
        }
        return;
    }

    public void switchFragment(Fragment fragment, Fragment fragment1, String fragmentTag) {
        // If either fragment is null, this only logs and makes no transaction.
        if (fragment != null && fragment1 != null) {
            // Selecting the fragment that is already visible makes no transaction.
            if (visibleFragment != fragment1) {
                visibleFragment = fragment1;
                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                if (!fragment1.isAdded()) {
                    // Hiding the old fragment instead of removing it keeps its views and state
                    // until its tab returns.
                    fragmentTransaction.hide(fragment).add(containerId, fragment1, fragmentTag);
                    fragmentTransaction.commit();
                    Log.e(logTag, "Added!!");
                } else {
                    fragmentTransaction.hide(fragment).show(fragment1).commit();
                    Log.e(logTag, "switch!!");
                }
            }
        } else {
            Log.e(getClass().toString(), "null!!!");
        }
    }
}
