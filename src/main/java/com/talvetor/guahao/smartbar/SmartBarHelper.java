package com.talvetor.guahao.smartbar;

import com.actionbarsherlock.app.ActionBar;

/**
 * Meizu SmartBar switches. Flyme's action bar offers them as extra methods, so they are called by
 * reflection; on any other device the methods are absent and nothing happens.
 */
public class SmartBarHelper {

    public static void setTabsAtBottom(ActionBar actionBar, boolean showAtBottom) {
        invoke(actionBar, "setTabsShowAtBottom", showAtBottom);
    }

    public static void setBarCollapsable(ActionBar actionBar, boolean collapsable) {
        invoke(actionBar, "setActionBarViewCollapsable", collapsable);
    }

    private static void invoke(Object target, String method, boolean value) {
        try {
            target.getClass().getMethod(method, boolean.class).invoke(target, value);
        } catch (Exception e) {
            // Not a Meizu SmartBar.
        }
    }
}
