/*
 * Supplies a two-page pager with a data-inspection report fragment and a prescriptions fragment,
 * both built once in the constructor from the same case-history id and name strings. getItem
 * returns those same instances instead of creating new ones.
 */
package com.talvetor.guahao.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.talvetor.guahao.fragment.MoreCaseHistoryDataInspectionReportFragment;
import com.talvetor.guahao.fragment.MoreCaseHistoryPrescriptionsFragment;

public class CaseHistoryPagerAdapter extends FragmentPagerAdapter {

    private MoreCaseHistoryDataInspectionReportFragment dataInspectionFragment;
    private MoreCaseHistoryPrescriptionsFragment prescriptionsFragment;

    public CaseHistoryPagerAdapter(FragmentManager fm, String caseHistoryId, String patientName,
            String hospitalName, String doctorName) {
        super(fm);

        // The two factories take their arguments in different orders: hospital, patient, id here,
        // then id, doctor, hospital below, so keep each call's order when editing.
        dataInspectionFragment = MoreCaseHistoryDataInspectionReportFragment.createInstance(
                hospitalName, patientName, caseHistoryId);
        prescriptionsFragment = MoreCaseHistoryPrescriptionsFragment.createInstance(caseHistoryId,
                doctorName, hospitalName);
    }

    @Override
    public Fragment getItem(int position) {
        RoboSherlockFragment fragment = null;

        // Positions other than 0 and 1 return null. getCount keeps the page count at 2.
        switch (position) {
            case 0:
                fragment = dataInspectionFragment;
                break;
            case 1:
                fragment = prescriptionsFragment;
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Delegates to the superclass default, so this adapter supplies no page titles of its own.
        return super.getPageTitle(position);
    }
}
