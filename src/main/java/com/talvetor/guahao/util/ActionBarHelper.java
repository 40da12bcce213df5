/*
 * Builds ActionBarSherlock custom views for screens. Each setter inflates a layout, fills its
 * title and sometimes an icon or button, installs it as the action bar's custom view, and turns
 * off the built-in title so only the custom view shows. Later title updates through setTitleText
 * or setCustomActionBarTitle look the text view up inside whatever custom view is installed. They
 * must therefore be paired with a setter whose layout carries the same id. setRefreshIndicator
 * separately toggles a spinner on the refresh menu item, and setActivityTitle works on the
 * activity's own content rather than the action bar.
 */
package com.talvetor.guahao.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.talvetor.plat.changzhou.R;

public class ActionBarHelper {

    private static TextView titleView = null;

    /**
     * Swaps the refresh item between a progress spinner and its normal look. A null menu, or a
     * menu without menu_refresh, does nothing, so this may be called before the options menu
     * exists.
     */
    public static void setRefreshIndicator(Menu menu,
            boolean showProgress) {
        if (menu == null) {
            return;
        }
        MenuItem refreshItem = menu
                .findItem(R.id.menu_refresh);
        if (refreshItem == null) {
            return;
        }
        if (showProgress) {
            refreshItem.setActionView(R.layout.gh_actionbar_indeterminate_progress);
        } else {
            // Clearing the action view lets the item fall back to its plain menu display.
            refreshItem.setActionView((View) null);
        }
    }

    /**
     * Resolves the string resource and delegates to setCustomTitle.
     */
    public static ActionBar setCustomTitleRes(Activity act,
                                              ActionBar originalActionbar, int resId) {
        return setCustomTitle(act, originalActionbar,
                act.getString(resId));
    }

    /**
     * Installs a title-only custom view, centered at wrap-content size, and returns the same
     * action bar for chaining.
     */
    public static ActionBar setCustomTitle(Activity act,
                                           ActionBar actionBar, CharSequence title) {
        LayoutInflater inflater = act.getLayoutInflater();
        // Inflated with no parent, so the LayoutParams built below decide how the action bar
        // places it.
        View customTitleView = inflater.inflate(
                R.layout.gh_actionbar_title, null);
        TextView titleView = (TextView) customTitleView
                .findViewById(R.id.title);

        ActionBar.LayoutParams layoutParam = new ActionBar.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        titleView.setText(title);
        actionBar.setCustomView(customTitleView, layoutParam);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        return actionBar;

    }

    /**
     * Works with bars set up by setCustomTitle or setLeftButtonActionBar, whose layouts hold
     * R.id.title. The action bar must already have a custom view, because getCustomView is
     * dereferenced directly.
     */
    public static void setTitleText(
            ActionBar actionBar, CharSequence title) {
        TextView titlveView = (TextView) actionBar.getCustomView()
                .findViewById(R.id.title);
        if (titlveView != null) {
            titlveView.setText(title);
        }
    }

    /**
     * Installs the full custom bar: a home icon, the title, and a right-hand button made visible
     * with the given text. A null icon or btnDrawable keeps the layout's defaults. The app home
     * icon is hidden so the layout's home button stands in its place. No click handlers are
     * attached here.
     */
    @SuppressLint("NewApi")
    public static ActionBar setCustomActionBar(Activity act,
                                               ActionBar originalActionbar, Drawable icon,
                                               CharSequence title, String btnText, Drawable btnDrawable) {
        LayoutInflater inflater = act.getLayoutInflater();
        View customActionbarView = inflater.inflate(
                R.layout.gh_actionbar_custom_view, null);
        ImageView homeBtn = (ImageView) customActionbarView
                .findViewById(R.id.actionbar_home_btn);
        TextView titlveView = (TextView) customActionbarView
                .findViewById(R.id.actionbar_title_layout);
        Button submitBtn = (Button) customActionbarView
                .findViewById(R.id.actionbar_next_step);

        // The button is made visible explicitly here, whatever visibility the layout gives it.
        submitBtn.setVisibility(View.VISIBLE);
        submitBtn.setText(btnText);

        if (btnDrawable != null) {
            submitBtn.setBackgroundDrawable(btnDrawable);
        }


        if (icon != null) {
            homeBtn.setImageDrawable(icon);
        }
        originalActionbar.setDisplayShowHomeEnabled(false);
        titlveView.setText(title);
        originalActionbar.setCustomView(customActionbarView);
        originalActionbar.setDisplayShowTitleEnabled(false);
        originalActionbar.setDisplayShowCustomEnabled(true);

        return originalActionbar;
    }

    /**
     * Same pattern with a left-side button and a title with id R.id.title, which is the id
     * setTitleText looks up.
     */
    public static ActionBar setLeftButtonActionBar(
            Activity act, ActionBar originalActionbar,
            CharSequence title, String btnText) {
        LayoutInflater inflater = act.getLayoutInflater();
        View customCommonActionbarView = inflater.inflate(
                R.layout.gh_actionbar_custom_view_left_button, null);

        TextView titleView = (TextView) customCommonActionbarView
                .findViewById(R.id.title);
        Button custom_shift_btn = (Button) customCommonActionbarView
                .findViewById(R.id.actionbar_left_btn);

        custom_shift_btn.setVisibility(View.VISIBLE);
        custom_shift_btn.setText(btnText);
        originalActionbar.setDisplayShowHomeEnabled(false);
        titleView.setText(title);
        originalActionbar.setCustomView(customCommonActionbarView);
        originalActionbar.setDisplayShowTitleEnabled(false);
        originalActionbar.setDisplayShowCustomEnabled(true);
        return originalActionbar;
    }

    /**
     * Back-style bar with no button. Its title id is actionbar_title_layout, so later title
     * changes go through setCustomActionBarTitle.
     */
    public static ActionBar setBackActionBar(
            Activity act, ActionBar originalActionbar,
            Drawable icon, CharSequence title) {
        LayoutInflater inflater = act.getLayoutInflater();
        // 普通actionbar
        View customCommonActionbarView = inflater.inflate(
                R.layout.gh_actionbar_custom_back_view, null);
        ImageView homeBtn = (ImageView) customCommonActionbarView
                .findViewById(R.id.actionbar_home_btn);
        TextView titleView = (TextView) customCommonActionbarView
                .findViewById(R.id.actionbar_title_layout);
        if (icon != null) {
            homeBtn.setImageDrawable(icon);
        }
        originalActionbar.setDisplayShowHomeEnabled(false);
        titleView.setText(title);
        originalActionbar.setCustomView(customCommonActionbarView);
        originalActionbar.setDisplayShowTitleEnabled(false);
        originalActionbar.setDisplayShowCustomEnabled(true);
        return originalActionbar;
    }

    /**
     * 设置界面中标题控件的文字
     */
    public static void setActivityTitleRes(Activity act, int resId) {
        setActivityTitle(act, act.getString(resId));
    }

    /**
     * 设置界面中标题控件的文字
     */
    public static void setActivityTitle(Activity act, CharSequence title) {
        // Looks up R.id.title in the activity's content view, not in the action bar. A screen
        // without that view is left unchanged.
        TextView titlveView = (TextView) act.findViewById(R.id.title);
        if (titlveView != null) {
            titlveView.setText(title);
        }
    }

    /**
     * Counterpart for bars from setCustomActionBar or setBackActionBar. A null action bar is
     * ignored, but a non-null bar must already have a custom view installed.
     */
    public static void setCustomActionBarTitle(
            ActionBar actionbar, CharSequence title) {
        if (actionbar != null) {
            TextView titlveView = (TextView) actionbar.getCustomView()
                    .findViewById(R.id.actionbar_title_layout);
            if (titlveView != null) {
                titlveView.setText(title);
            }
        }
    }
}
