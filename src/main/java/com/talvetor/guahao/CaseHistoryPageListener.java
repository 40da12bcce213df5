/*
 * Keeps the two tab buttons of MoreCaseHistoryDataActivity in step with its pager: when a page is
 * selected, the matching tab is checked.
 */
package com.talvetor.guahao;

import android.support.v4.view.ViewPager;

class CaseHistoryPageListener implements ViewPager.OnPageChangeListener {
    final MoreCaseHistoryDataActivity caseHistoryActivity;

    CaseHistoryPageListener(MoreCaseHistoryDataActivity activity) {
        caseHistoryActivity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Page 0 checks mTabAppointment and page 1 checks mTabFav. Any other index changes
        // nothing, and scroll callbacks are ignored.
        switch (arg0) {
            case 0:
                caseHistoryActivity.mTabAppointment.setChecked(true);
                break;
            case 1:
                caseHistoryActivity.mTabFav.setChecked(true);
                break;
        }
    }
}
