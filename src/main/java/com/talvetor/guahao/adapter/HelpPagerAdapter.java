/*
 * Feeds a three-page pager with help-list fragments for types 1, 2 and 3, each created once in the
 * constructor and returned again on every getItem call.
 */
package com.talvetor.guahao.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talvetor.guahao.fragment.HelpListFragment;

public class HelpPagerAdapter extends FragmentPagerAdapter {

    private HelpListFragment typeOneFragment;
    private HelpListFragment typeTwoFragment;
    private HelpListFragment typeThreeFragment;

    public HelpPagerAdapter(FragmentManager fm) {
        super(fm);

        typeOneFragment = HelpListFragment.createInstance(1);
        typeTwoFragment = HelpListFragment.createInstance(2);
        typeThreeFragment = HelpListFragment.createInstance(3);
    }

    @Override
    public Fragment getItem(int position) {
        HelpListFragment fragment = null;

        // Pages are not in type order: position 0 shows type 2, position 1 shows type 1 and
        // position 2 shows type 3; any other position returns null.
        switch (position) {
            case 0:
                fragment = typeTwoFragment;
                break;
            case 1:
                fragment = typeOneFragment;
                break;
            case 2:
                fragment = typeThreeFragment;
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }
}
