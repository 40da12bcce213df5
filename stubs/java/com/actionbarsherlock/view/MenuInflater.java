// Stands in for ActionBarSherlock's MenuInflater (ActionBarSherlock is served only as an apklib, which a
// Maven build can't put on a class path). It hands each call on to the platform's android.view.MenuInflater.
package com.actionbarsherlock.view;

public class MenuInflater {

    private final android.view.MenuInflater inflater;

    public MenuInflater(android.view.MenuInflater inflater) {
        this.inflater = inflater;
    }

    public void inflate(int menuRes, Menu menu) {
        inflater.inflate(menuRes, menu.menu);
    }
}
