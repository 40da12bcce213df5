/*
 * Hosts the home screen as four action-bar tabs, whose custom views come from the four home_meizu
 * layouts, instead of laying out views of its own. onCreate builds the tabs, gives each a
 * HomeTabListener that carries one of the four tag strings, and selects the tab named by the
 * "page" argument. The tag strings tie the parts together: getTabTag turns a page index into a
 * tag, getCurrentTab turns a tag into a Tab, and getFragmentForTag turns a tag into a lazily
 * created child fragment. A result for request code 0 can roll the current tag back, and it sets a
 * flag that onResume consumes to reselect a tab.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar.Tab;
import com.google.inject.Inject;
import com.talvetor.guahao.consult.ConsultHomeFragment2;
import com.talvetor.guahao.fragment.HomeAppointmentFragment;
import com.talvetor.guahao.fragment.HomeDiscoveryFragment2;
import com.talvetor.guahao.fragment.HomeMeFragment;
import com.talvetor.guahao.push.receiver.NotificationHelper;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.smartbar.SmartBarHelper;
import com.talvetor.plat.changzhou.R;

public class MeizuHomeFragment extends BaseFragment {

    private com.actionbarsherlock.app.ActionBar mActionBar;

    private HomeAppointmentFragment mHomeGuaHaoFragment;
    private HomeDiscoveryFragment2 mHomeDiscoverFragment;
    private HomeMeFragment mHomeMeFragment;
    private ConsultHomeFragment2 mHomeConsultFragment;

    private Tab mActionTab1;
    private Tab mActionTab2;
    private Tab mActionTab3;
    private Tab mActionTab4;

    /**
     * Each tag stands for one tab and one child fragment. getTabTag maps indexes 0 to 3 onto them
     * in declaration order, and the strings are compared with equals, so their values only need to
     * be distinct.
     */
    private static final String TAG_GUAHAO = "TAG_GUAHAO";
    private static final String TAG_ZIXUN = "TAG_ZIXUN";
    private static final String TAG_DISCOVERY = "TAG_DISCOVERY";
    private static final String TAG_BINLI = "TAG_BINLI";

    /**
     * Package-private, so classes in this package can read or set these. Here only onCreate and
     * onActivityResult write mCurrentFragmentTag, and request code 0 copies mLastFragmentTag back
     * into it.
     */
    String mCurrentFragmentTag = TAG_GUAHAO;
    String mLastFragmentTag = "";

    /**
     * Set by onActivityResult for request code 0 and cleared by onResume after it reselects
     * mCurrentFragmentTag's tab, so each such result causes one reselection.
     */
    private boolean isTabChange = false;


    @Inject
    ServerApi mStub;


    /**
     * Stores the page index under "page". onCreate maps 0 to 3 onto the tabs and any other value
     * to the first tab; for example, createInstance(7) opens on TAG_GUAHAO.
     */
    public static MeizuHomeFragment createInstance(int page) {
        MeizuHomeFragment meizuHomeFragment = new MeizuHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        meizuHomeFragment.setArguments(bundle);
        return meizuHomeFragment;
    }

    /**
     * Writes nothing into outState; after recreation, onCreate picks the tab again from the "page"
     * argument.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null, which createInstance guarantees; a missing "page" key
        // reads as 0.
        mCurrentFragmentTag = getTabTag(getArguments().getInt("page", 0));

        mActionBar = getSherlockActivity().getSupportActionBar();
        mActionBar.hide();
        // Clearing first keeps tabs left on the activity's shared action bar by an earlier
        // instance from sitting beside the four added below.
        mActionBar.removeAllTabs();

        // Tabs are added in the same order as getTabTag's indexes, so page 0 is mActionTab1 and
        // page 3 is mActionTab4.
        mActionTab1 = mActionBar
                .newTab()
                .setCustomView(R.layout.home_meizu_guahao)
                .setTabListener(new HomeTabListener(this, getActivity(), TAG_GUAHAO));
        mActionBar.addTab(mActionTab1);
        mActionTab2 = mActionBar
                .newTab()
                .setCustomView(R.layout.home_meizu_consult)
                .setTabListener(new HomeTabListener(this, getActivity(), TAG_ZIXUN));
        mActionBar.addTab(mActionTab2);
        mActionTab3 = mActionBar
                .newTab()
                .setCustomView(R.layout.home_meizu_discovery)
                .setTabListener(new HomeTabListener(this, getActivity(), TAG_DISCOVERY));
        mActionBar.addTab(mActionTab3);
        mActionTab4 = mActionBar
                .newTab()
                .setCustomView(R.layout.home_meizu_me)
                .setTabListener(new HomeTabListener(this, getActivity(), TAG_BINLI));
        mActionBar.addTab(mActionTab4);

        // 2: tab navigation mode
        mActionBar.setNavigationMode(2);
        NotificationHelper.getInstance(getActivity()).cancel();

        SmartBarHelper.setTabsAtBottom(mActionBar, true);
        SmartBarHelper.setBarCollapsable(mActionBar, true);
        // Selection comes last because getCurrentTab reads the mActionTab fields, which stay null
        // until the four tabs above exist.
        mActionBar.selectTab(getCurrentTab(getTabTag(getArguments().getInt("page", 0))));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = super.onCreateView(inflater, container, savedInstanceState);
        return mRootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    /**
     * With request code 0, a non-OK result rolls mCurrentFragmentTag back to mLastFragmentTag, and
     * in either case onResume reselects that tab. Any other code is forwarded to
     * mHomeGuaHaoFragment and mHomeMeFragment, but only once getFragmentForTag has created them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                if (resultCode != Activity.RESULT_OK) {
                    mCurrentFragmentTag = mLastFragmentTag;
                }
                isTabChange = true;
                break;
            default:
                if (mHomeGuaHaoFragment != null) {
                    mHomeGuaHaoFragment.onActivityResult(requestCode, resultCode, data);
                }
                if (mHomeMeFragment != null) {
                    mHomeMeFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;

        }
    }

    /**
     * Only TAG_BINLI returns true; the other three tags and any unknown tag return false.
     */
    final boolean isNeedLogin(String tag) {
        if (TAG_BINLI.equals(tag)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null for a tag that matches none of the four, including the empty starting value of
     * mLastFragmentTag.
     */
    private Tab getCurrentTab(String tag) {
        Tab tab = null;
        if (TAG_GUAHAO.equals(tag)) {
            tab = mActionTab1;

        } else if (TAG_ZIXUN.equals(tag)) {
            tab = mActionTab2;

        } else if (TAG_DISCOVERY.equals(tag)) {
            tab = mActionTab3;

        } else if (TAG_BINLI.equals(tag)) {
            tab = mActionTab4;
        }
        return tab;
    }

    /**
     * Each child fragment is built on first request and cached in its field, so repeated calls
     * with one tag return the same instance. An unknown tag returns null and creates nothing.
     */
    final Fragment getFragmentForTag(String tag) {
        Fragment fragment = null;
        if (TAG_GUAHAO.equals(tag)) {
            if (mHomeGuaHaoFragment == null) {
                mHomeGuaHaoFragment = new HomeAppointmentFragment();
            }
            fragment = mHomeGuaHaoFragment;

        } else if (TAG_ZIXUN.equals(tag)) {
            if (mHomeConsultFragment == null) {
                mHomeConsultFragment = new ConsultHomeFragment2();
            }
            fragment = mHomeConsultFragment;
        } else if (TAG_DISCOVERY.equals(tag)) {
            if (mHomeDiscoverFragment == null) {
                mHomeDiscoverFragment = new HomeDiscoveryFragment2();
            }
            fragment = mHomeDiscoverFragment;

        } else if (TAG_BINLI.equals(tag)) {
            if (mHomeMeFragment == null) {
                mHomeMeFragment = new HomeMeFragment();
            }
            fragment = mHomeMeFragment;
        }
        return fragment;
    }

    /**
     * Out-of-range indexes, negative ones included, fall through to the default and keep
     * TAG_GUAHAO.
     */
    private String getTabTag(int index) {
        String tag = TAG_GUAHAO;
        switch (index) {
            case 0:
                tag = TAG_GUAHAO;
                break;
            case 1:
                tag = TAG_ZIXUN;
                break;
            case 2:
                tag = TAG_DISCOVERY;
                break;
            case 3:
                tag = TAG_BINLI;
                break;
            default:
                break;
        }
        return tag;
    }

    /**
     * Selects at once; for example, turnToFragment(2) selects mActionTab3 and turnToFragment(-1)
     * falls back to mActionTab1. It must run after onCreate, since mActionBar and the tabs are set
     * there.
     */
    public void turnToFragment(int index) {
        mActionBar.selectTab(getCurrentTab(getTabTag(index)));
    }

    /**
     * Switches the icon in the third tab's custom view between two drawables, using the red-point
     * one when isShowAttention is true. mActionTab3 must exist, so onCreate has to have run.
     */
    public void setTageType(boolean isShowAttention) {
        if (isShowAttention) {
            ImageView imageView = (ImageView) mActionTab3.getCustomView().findViewById(R.id.tabDiscovery_icon);
            imageView.setImageResource(R.drawable.ic_tab_discovery_selector_redpoint_meizu);
        } else {
            ImageView imageView = (ImageView) mActionTab3.getCustomView().findViewById(R.id.tabDiscovery_icon);
            imageView.setImageResource(R.drawable.ic_tab_discovery_selector_meizu);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before selecting, so the reselection happens once per request-code-0
        // result rather than on every resume.
        if (isTabChange) {
            isTabChange = false;
            mActionBar.selectTab(getCurrentTab(mCurrentFragmentTag));
        }
    }
}
