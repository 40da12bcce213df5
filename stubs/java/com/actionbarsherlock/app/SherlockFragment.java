// Stands in for ActionBarSherlock's SherlockFragment (ActionBarSherlock is served only as an apklib, which
// a Maven build can't put on a class path). It hands on to support-v4's Fragment and the platform's menus.
package com.actionbarsherlock.app;

import android.support.v4.app.Fragment;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

public class SherlockFragment extends Fragment {

    public SherlockFragmentActivity getSherlockActivity() {
        return (SherlockFragmentActivity) getActivity();
    }

    @Override
    public final void onCreateOptionsMenu(android.view.Menu menu, android.view.MenuInflater inflater) {
        onCreateOptionsMenu(new Menu(menu), new MenuInflater(inflater));
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public final boolean onOptionsItemSelected(android.view.MenuItem item) {
        return onOptionsItemSelected(new MenuItem(item));
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}
