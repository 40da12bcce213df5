package com.talvetor.guahao;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.ActionBar.TabListener;

/**
 * Tab listener bound to one tag. The three tab callbacks are described below, and onTabUnselected
 * does nothing.
 */
class HomeTabListener implements TabListener {

    final MeizuHomeFragment homeFragment;
    private Fragment fragment;
    private final Activity activity;
    private final String tag;

    public HomeTabListener(MeizuHomeFragment mheFragment,
            Activity activity, String tag) {
        this.homeFragment = mheFragment;
        this.activity = activity;
        this.tag = tag;
        // Picks up a fragment already attached under this tag, so a restored screen reuses it
        // instead of creating a second one.
        this.fragment = mheFragment.getFragmentManager().findFragmentByTag(this.tag);
    }

    /* The following are each of the ActionBar.TabListener callbacks */
    @Override
    public void onTabSelected(Tab tab, FragmentTransaction ft) {
        // The tags are updated before the login check, so currentTag can name a tab whose fragment
        // was never shown.
        homeFragment.mLastFragmentTag = homeFragment.mCurrentFragmentTag;
        homeFragment.mCurrentFragmentTag = tag;

        // Tabs that need login start the login screen with request code 0 and leave the
        // transaction empty.
        if (homeFragment.isNeedLogin(tag) && !homeFragment.mStub.isLoggedIn()) {
            homeFragment.getActivity().startActivityForResult(
                    LoginActivity.createIntent(), 0);
            return;
        }
        // Check if the fragment is already initialized
        if (fragment == null) {
            fragment = homeFragment.getFragmentForTag(tag);
        }
        // Adding under the tag is what lets the constructor's findFragmentByTag find this fragment
        // later.
        ft.replace(android.R.id.content, fragment, tag);
    }

    @Override
    public void onTabUnselected(Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(Tab tab, FragmentTransaction ft) {
        // Same login gate and replace as onTabSelected; lastTag and currentTag stay unchanged.
        if (homeFragment.isNeedLogin(tag)  && !homeFragment.mStub.isLoggedIn()) {
            homeFragment.getActivity().startActivityForResult(
                    LoginActivity.createIntent(), 0);
            return;
        }
        // Check if the fragment is already initialized
        if (fragment == null) {
            fragment = homeFragment.getFragmentForTag(tag);
        }
        ft.replace(android.R.id.content, fragment, tag);
    }
}
