/*
 * Hosts the home screen's bottom tab bar and swaps one child fragment into its container for each
 * tab. The "page" argument picks the first tab to check. Tab changes go through startFragment,
 * which records a pending index and either switches at once or first opens LoginActivity for the
 * tab that needs a login. A request-code-0 result in onActivityResult then commits the pending
 * switch or restores the old checked button. mCurrentTab and mPaddingTab are the state shared by
 * these steps, and child fragments are cached in fields so each tab reuses its instance.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.talvetor.guahao.consult.ConsultHomeFragment2;
import com.talvetor.guahao.fragment.HomeAppointmentFragment;
import com.talvetor.guahao.fragment.HomeDiscoveryFragment2;
import com.talvetor.guahao.fragment.HomeMeFragment;
import com.talvetor.guahao.push.receiver.NotificationHelper;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment {

    public static final String IS_FIRST_OPEN_INT = "is_first_open_int";

    /**
     * 保存当前fragment序号的键
     */
    private final static String CURRENT_FRAGMENT = "currentFragment";
    // 当前fragment
    private int mCurrentTab = -1;
    // 切换fragment
    private int mPaddingTab = 0;

    /**
     * 序号
     */
    public final static int TAB_INDEX_GUAHAO = 0;
    /**
     * Tab indexes are not in the order declared: ZIXUN is 1 and DISCOVERY is 2. getTabIdByPosition
     * and getTabPositionById translate between these indexes and the radio button ids.
     */
    public final static int TAB_INDEX_DISCOVERY = 2;
    public final static int TAB_INDEX_BINLI = 3;
    public final static int TAB_INDEX_ZIXUN = 1;

    /**
     * 常州 home tab
     */
    public final static int TAB_HOME_CZ = 4;

    private RadioGroup mTabGroup;

    //手机常州页面
    private HomeCZFragment homeCZFragment;
    //首页
    private HomeAppointmentFragment homeFragment;
    //资讯
    private ConsultHomeFragment2 consultHomeFragment;
    //发现
    private HomeDiscoveryFragment2 discoverFragment;
    //我的
    private HomeMeFragment homeMeFragment;
    /**
     * Start tab index read from the "page" argument in onViewCreated; later tab switches do not
     * update it.
     */
    private int page = 0;
    private View rootView;

    private ArrayList<ContactEntity> contactEntityList;

    @Inject
    ServerApi mStub;

    /**
     * 创建工厂
     *
     * @param page fragment序号
     * @return fragment实例
     */
    public static HomeFragment createInstance(int page) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        // onViewCreated reads the tab index back from this same "page" key.
        bundle.putInt("page", page);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent drops the layout root's own layout parameters, so the
        // container decides the view's size.
        return inflater.inflate(R.layout.gh_activity_home_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;
        // Requires the arguments bundle set by createInstance.
        page = getArguments().getInt("page");
        // The listener is attached before checkTab runs, so checking the start button is reported
        // to that listener.
        initController(view);

        NotificationHelper.getInstance(getActivity()).cancel();

        checkTab(page);
    }

    // 初始化控件
    private void initController(View view) {
        mTabGroup = (RadioGroup) view.findViewById(R.id.tabContainer);
        mTabGroup.setOnCheckedChangeListener(new HomeTabCheckListener(this));
    }

    // 序号转化为页面id
    private int getTabIdByPosition(int p) {
        // Positions with no case, including TAB_HOME_CZ and -1, stay -1. checkTab only acts when
        // the view it finds is a RadioButton.
        int tabId = -1;

        switch (p) {
            case TAB_INDEX_GUAHAO:
                tabId = R.id.tabGuahao;
                break;
            case TAB_INDEX_ZIXUN:
                tabId = R.id.tabYiSheng;
                break;
            case TAB_INDEX_DISCOVERY:
                tabId = R.id.tabDiscovery;
                break;
            case TAB_INDEX_BINLI:
                tabId = R.id.tabMe;
                break;
        }
        return tabId;
    }

    // 页面id序号转化
    final int getTabPositionById(int id) {
        // Inverse of getTabIdByPosition; an id that is not one of the four tab buttons gives -1.
        int position = -1;
        switch (id) {
            case R.id.tabGuahao:
                position = TAB_INDEX_GUAHAO;
                break;
            case R.id.tabYiSheng:
                position = TAB_INDEX_ZIXUN;
                break;
            case R.id.tabDiscovery:
                position = TAB_INDEX_DISCOVERY;
                break;
            case R.id.tabMe:
                position = TAB_INDEX_BINLI;
                break;
        }
        return position;
    }

    // 切换fragment逻辑
    final void startFragment(final int position) {
        // The index is stored before any check so that a later login result can finish the same
        // switch. Example: on tab 1, tapping tab 3 while logged out stores 3 and opens
        // LoginActivity, and tab 1's fragment stays shown until the request-code-0 result arrives.
        mPaddingTab = position;
        if (isNeedLogin(position)) {
            if (!mStub.isLoggedIn()) {
                // 需要登录且未登录状态
                getActivity().startActivityForResult(
                        LoginActivity.createIntent(), 0);
            } else {
                changeFragment();
            }
        } else {
            changeFragment();
        }
    }

    private boolean isNeedLogin(int position) {
        // Only TAB_INDEX_BINLI, the tab shown by HomeMeFragment, requires a login.
        if (position == TAB_INDEX_BINLI) { // 需要登录
            return true;
        }
        return false;
    }

    private void changeFragment() {
        // A negative pending index means nothing is waiting, because it was cleared after a switch
        // or a rollback. An equal index means the tab is already shown. In either case no
        // transaction is made.
        if (mPaddingTab < 0 || mPaddingTab == mCurrentTab) {
            return;
        }
        mCurrentTab = mPaddingTab;
        // Clearing the pending index turns a repeated call, such as a second login result, into a
        // no-op.
        mPaddingTab = -1;
        // Index 0 is mapped to TAB_HOME_CZ, so the first tab shows HomeCZFragment; the other
        // indexes pass through unchanged. commitAllowingStateLoss lets the replace run even after
        // the host has saved its state, which can happen when it follows an activity result.
        getFragmentManager().beginTransaction()
                .replace(R.id.homeTabContainer, getFragment(mCurrentTab == TAB_INDEX_GUAHAO ? TAB_HOME_CZ : mCurrentTab))
                .commitAllowingStateLoss();
    }

    private Fragment getFragment(int position) {
        // Each fragment is created on first request and kept in its field, so returning to a tab
        // reuses the same instance. An index with no case returns null.
        RoboSherlockFragment ret = null;
        switch (position) {
            // 首页预约挂号
            case TAB_INDEX_GUAHAO:
                if (homeFragment == null) {
                    homeFragment = new HomeAppointmentFragment();
                }
                ret = homeFragment;
                break;

            case TAB_INDEX_ZIXUN:
                if (consultHomeFragment == null) {
                    consultHomeFragment = new ConsultHomeFragment2();
                }
                ret = consultHomeFragment;
                break;
            case TAB_INDEX_DISCOVERY:
                if (discoverFragment == null) {
                    discoverFragment = new HomeDiscoveryFragment2();
                }
                ret = discoverFragment;
                break;
            case TAB_INDEX_BINLI:
                if (homeMeFragment == null) {
                    homeMeFragment = new HomeMeFragment();
                }
                ret = homeMeFragment;
                break;

            case TAB_HOME_CZ:
                if (homeCZFragment == null){
                    homeCZFragment = new HomeCZFragment();
                }
                ret = homeCZFragment;
                break;
        }
        return ret;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the shown tab index under CURRENT_FRAGMENT; it is -1 if no tab has been shown
        // yet.
        outState.putInt(CURRENT_FRAGMENT, mCurrentTab);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the login that startFragment launches for a gated tab.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    // The login succeeded, so the tab waiting in mPaddingTab is now shown.
                    changeFragment();
                } else {
                    rollbackTab();
                }
                break;
            default:
                // Any other request code is forwarded to the appointment and "me" fragments, but
                // only to those getFragment has already created.
                if (homeFragment != null) {
                    // 向fragment分发 onActivityResult
                    homeFragment.onActivityResult(requestCode, resultCode, data);
                }

                if (homeMeFragment != null) {
                    // 向fragment分发 onActivityResult
                    homeMeFragment.onActivityResult(requestCode, resultCode, data);
                }

                break;
        }
    }

    // 恢复现在的tab选中状态
    private void rollbackTab() {
        // Re-checks the button of the tab still shown, so the bar no longer marks the gated tab
        // that was never opened. The pending index is cleared afterwards, so a later
        // changeFragment does nothing.
        checkTab(mCurrentTab);
        mPaddingTab = -1;
    }

    private void checkTab(int page) {
        int id = getTabIdByPosition(page);
        View radioButton = rootView.findViewById(id);
        if (radioButton instanceof RadioButton) {
            ((RadioButton) radioButton).setChecked(true);
        }
    }

    /**
     * 设置发现tag的红点
     *
     * @param isShowRedPoint 是否显示红点
     */
    public void setTageType(boolean isShowRedPoint) {
        // Swaps only the top compound drawable of the discovery button, between the red-point
        // selector and the plain one; the left, right and bottom sides are set to none.
        if (isShowRedPoint) {
            ((RadioButton) rootView.findViewById(R.id.tabDiscovery))
                    .setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tab_discovery_selector_redpoint, 0, 0);
        } else {
            ((RadioButton) rootView.findViewById(R.id.tabDiscovery))
                    .setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tab_discovery_selector, 0, 0);

        }
    }

    /**
     * 切换fragment
     *
     * @param page 序号
     */
    public void turnToFragment(int page) {
        // Only checks the button for the index; any fragment switch comes from the group's
        // listener. Indexes without a button, such as TAB_HOME_CZ, change nothing.
        checkTab(page);

    }
}
