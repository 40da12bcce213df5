package com.talvetor.guahao;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.talvetor.guahao.adapter.HelpPagerAdapter;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Help screen: three action-bar tabs and a three-page ViewPager. Each forwards its selection index
 * to the other, so tab order and page order must match.
 */
@ContentView(R.layout.gh_activity_register_help)
public class RegisterHelpActivity extends GuahaoSubActivity implements
                ViewPager.OnPageChangeListener,
                ActionBar.TabListener {

    @InjectView(R.id.register_help_view_pager)
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tabs are set up before the pager gets its adapter. Tab positions are used as page
        // indexes with no mapping, so the adapter must order its pages like the tabs below.
        initActionBar();

        viewPager.setAdapter(new HelpPagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(this);
    }

    private void initActionBar() {
        ActionBar actionbar = getSupportActionBar();
        actionbar.setTitle("预约帮助");
        actionbar.setDisplayHomeAsUpEnabled(true); // 显示回退按钮
        actionbar.setIcon(R.drawable.ic_back);

        //init three tab items
        actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // These three blocks fix the tab positions 0, 1 and 2. Reordering them without reordering
        // the adapter's pages makes a tab show the wrong page.
        ActionBar.Tab tabRegisterLogin = actionbar.newTab().setText("注册登录").setTabListener(this);
        actionbar.addTab(tabRegisterLogin);

        ActionBar.Tab tabAccount = actionbar.newTab().setText("账号相关").setTabListener(this);
        actionbar.addTab(tabAccount);

        ActionBar.Tab tabAppoint = actionbar.newTab().setText("预约相关").setTabListener(this);
        actionbar.addTab(tabAppoint);

    }

    /** 下三个方法是 {@link ActionBar.TabListener} 对应的方法 */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Tab position goes straight to the pager as the page index.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Every menu item is reported as handled, not only Home.
        return true;
    }

    /** 下三个方法是 {@link ViewPager.OnPageChangeListener} 对应的方法 */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int page) {
        // The page index is handed to the action bar unchanged. This relies on pages and tabs
        // sharing one ordering.
        getSupportActionBar().setSelectedNavigationItem(page);
    }
}
