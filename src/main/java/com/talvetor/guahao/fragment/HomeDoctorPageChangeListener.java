/*
 * Keeps HomeDoctorFragment's tab buttons in step with its pager. Selecting page 0 checks the
 * appointment tab and page 1 the favourites tab; other pages and scroll events change nothing.
 */
package com.talvetor.guahao.fragment;

class HomeDoctorPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final HomeDoctorFragment fragment;

    HomeDoctorPageChangeListener(HomeDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        switch (i) {
            case 0:
                fragment.mTabAppointment.setChecked(true);
                break;
            case 1:
                fragment.mTabFav.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
