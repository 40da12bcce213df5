// Stands in for ActionBarSherlock's ActionBar (ActionBarSherlock is served only as an apklib, which a
// Maven build can't put on a class path). It hands each call on to the platform's android.app.ActionBar.
package com.actionbarsherlock.app;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

/**
 * Wraps an activity's platform action bar and passes its calls straight through; wrap gives null
 * when the activity has no platform bar. Each Tab wraps a platform tab and registers itself as
 * that tab's platform listener. On each tab event it hands the app's listener a support-library
 * transaction, begun without back stack on a FragmentActivity and null otherwise, then commits it
 * only if the listener added operations.
 */
public class ActionBar {

    public static final int NAVIGATION_MODE_STANDARD = android.app.ActionBar.NAVIGATION_MODE_STANDARD;
    public static final int NAVIGATION_MODE_TABS = android.app.ActionBar.NAVIGATION_MODE_TABS;
    public static final int DISPLAY_USE_LOGO = android.app.ActionBar.DISPLAY_USE_LOGO;
    public static final int DISPLAY_SHOW_HOME = android.app.ActionBar.DISPLAY_SHOW_HOME;
    public static final int DISPLAY_SHOW_TITLE = android.app.ActionBar.DISPLAY_SHOW_TITLE;
    public static final int DISPLAY_SHOW_CUSTOM = android.app.ActionBar.DISPLAY_SHOW_CUSTOM;

    private final Activity activity;
    private final android.app.ActionBar bar;

    ActionBar(Activity activity, android.app.ActionBar bar) {
        this.activity = activity;
        this.bar = bar;
    }

    public void setCustomView(View view) {
        bar.setCustomView(view);
    }

    public void setCustomView(View view, LayoutParams layoutParams) {
        bar.setCustomView(view, layoutParams);
    }

    public View getCustomView() {
        return bar.getCustomView();
    }

    public void setIcon(int resId) {
        bar.setIcon(resId);
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    public void setTitle(int resId) {
        bar.setTitle(resId);
    }

    public void setDisplayOptions(int options) {
        bar.setDisplayOptions(options);
    }

    public void setDisplayShowHomeEnabled(boolean showHome) {
        bar.setDisplayShowHomeEnabled(showHome);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        bar.setDisplayShowTitleEnabled(showTitle);
    }

    public void setDisplayShowCustomEnabled(boolean showCustom) {
        bar.setDisplayShowCustomEnabled(showCustom);
    }

    public void setNavigationMode(int mode) {
        bar.setNavigationMode(mode);
    }

    public void setSelectedNavigationItem(int position) {
        bar.setSelectedNavigationItem(position);
    }

    public Tab newTab() {
        return new Tab(bar.newTab());
    }

    public void addTab(Tab tab) {
        bar.addTab(tab.tab);
    }

    public void selectTab(Tab tab) {
        bar.selectTab(tab.tab);
    }

    public void removeAllTabs() {
        bar.removeAllTabs();
    }

    public int getHeight() {
        return bar.getHeight();
    }

    public void hide() {
        bar.hide();
    }

    public Context getThemedContext() {
        return bar.getThemedContext();
    }

    public static class LayoutParams extends android.app.ActionBar.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, int gravity) {
            super(width, height, gravity);
        }
    }

    public interface TabListener {
        void onTabSelected(Tab tab, FragmentTransaction ft);

        void onTabUnselected(Tab tab, FragmentTransaction ft);

        void onTabReselected(Tab tab, FragmentTransaction ft);
    }

    /**
     * Wraps a platform tab; its listener gets a support-library transaction from the activity,
     * committed after the callback when the listener filled it.
     */
    public class Tab implements android.app.ActionBar.TabListener {

        final android.app.ActionBar.Tab tab;
        private TabListener listener;

        Tab(android.app.ActionBar.Tab tab) {
            this.tab = tab;
        }

        public Tab setText(CharSequence text) {
            tab.setText(text);
            return this;
        }

        public Tab setCustomView(int layoutResId) {
            tab.setCustomView(layoutResId);
            return this;
        }

        public View getCustomView() {
            return tab.getCustomView();
        }

        public int getPosition() {
            return tab.getPosition();
        }

        public Tab setTabListener(TabListener listener) {
            this.listener = listener;
            tab.setTabListener(this);
            return this;
        }

        @Override
        public void onTabSelected(android.app.ActionBar.Tab t, android.app.FragmentTransaction unused) {
            FragmentTransaction ft = beginTransaction();
            listener.onTabSelected(this, ft);
            commit(ft);
        }

        @Override
        public void onTabUnselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction unused) {
            FragmentTransaction ft = beginTransaction();
            listener.onTabUnselected(this, ft);
            commit(ft);
        }

        @Override
        public void onTabReselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction unused) {
            FragmentTransaction ft = beginTransaction();
            listener.onTabReselected(this, ft);
            commit(ft);
        }

        private FragmentTransaction beginTransaction() {
            if (activity instanceof FragmentActivity) {
                return ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                        .disallowAddToBackStack();
            }
            return null;
        }

        private void commit(FragmentTransaction ft) {
            if (ft != null && !ft.isEmpty()) {
                ft.commit();
            }
        }
    }

    static ActionBar wrap(Activity activity) {
        android.app.ActionBar bar = activity.getActionBar();
        return bar == null ? null : new ActionBar(activity, bar);
    }
}
