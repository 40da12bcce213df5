// Stands in for ActionBarSherlock's Menu (ActionBarSherlock is served only as an apklib, which a Maven
// build can't put on a class path). It hands each call on to the platform's android.view.Menu.
package com.actionbarsherlock.view;

public class Menu {

    final android.view.Menu menu;

    public Menu(android.view.Menu menu) {
        this.menu = menu;
    }

    public MenuItem findItem(int id) {
        android.view.MenuItem item = menu.findItem(id);
        return item == null ? null : new MenuItem(item);
    }
}
