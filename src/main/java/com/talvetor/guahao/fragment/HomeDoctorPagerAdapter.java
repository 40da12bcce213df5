package com.talvetor.guahao.fragment;

import android.support.v4.app.Fragment;

/**
 * Serves the pages of HomeDoctorFragment from its mFragments array.
 */
class HomeDoctorPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final HomeDoctorFragment fragment;

    HomeDoctorPagerAdapter(HomeDoctorFragment fragment, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // The array order is the page order, and positions stay below its length.
        return fragment.mFragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragment.mFragments[position];
    }

    @Override
    public Object instantiateItem(android.view.ViewGroup container, int position) {
        // A page that the manager restored takes its array entry, so refresh and results reach
        // the page shown.
        Object page = super.instantiateItem(container, position);
        fragment.mFragments[position] = (MyDoctorListFragment) page;
        return page;
    }
}
