// Stands in for ActionBarSherlock's MenuItem (ActionBarSherlock is served only as an apklib, which a
// Maven build can't put on a class path). It hands each call on to the platform's android.view.MenuItem.
package com.actionbarsherlock.view;

import android.view.View;

public class MenuItem {

    private final android.view.MenuItem item;

    public MenuItem(android.view.MenuItem item) {
        this.item = item;
    }

    public int getItemId() {
        return item.getItemId();
    }

    public MenuItem setActionView(View view) {
        item.setActionView(view);
        return this;
    }

    public MenuItem setActionView(int resId) {
        item.setActionView(resId);
        return this;
    }
}
