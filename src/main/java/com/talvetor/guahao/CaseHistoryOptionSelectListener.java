/*
 * Records the index of the tapped list item in activity.timeSlot; CaseHistoryOptionListener reads
 * it when the choice is confirmed.
 */
package com.talvetor.guahao;

import android.content.DialogInterface;

class CaseHistoryOptionSelectListener implements DialogInterface.OnClickListener {
    final AddCaseHistoryActivity2 activity;

    CaseHistoryOptionSelectListener(AddCaseHistoryActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.timeSlot = which;
    }
}
