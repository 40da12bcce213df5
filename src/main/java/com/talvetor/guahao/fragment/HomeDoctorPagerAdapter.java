package com.talvetor.guahao.fragment;

import android.support.v4.app.Fragment;

/**
 * Serves the pages of HomeDoctorFragment from its mFragments array.
 */
class HomeDoctorPagerAdapter extends android.support.v4.app.z {
    final HomeDoctorFragment fragment;

    HomeDoctorPagerAdapter(HomeDoctorFragment fragment, android.support.v4.app.p fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public int b() {
        // The array order is the page order, and positions stay below its length.
        return fragment.mFragments.length;
    }

    @Override
    public Fragment a(int position) {
        return fragment.mFragments[position];
    }
}
