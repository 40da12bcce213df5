/*
 * Maps a checked radio button id to a tab position through HomeFragment and starts that tab's
 * fragment; an id that gives a negative position is ignored.
 */
package com.talvetor.guahao;

import android.widget.RadioGroup;

class HomeTabCheckListener implements android.widget.RadioGroup.OnCheckedChangeListener {
    final HomeFragment homeFragment;

    HomeTabCheckListener(HomeFragment homeFragment2) {
        super();
        homeFragment = homeFragment2;
    }

    @Override
    public void onCheckedChanged(RadioGroup radiogroup, int i) {
        int j = homeFragment.getTabPositionById(i);
        if (j < 0)
            return;
        homeFragment.startFragment(j);
    }
}
