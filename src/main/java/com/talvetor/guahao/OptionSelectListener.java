/*
 * Saves the tapped option's index in activity.selectedPeriod; SelectionConfirmListener reads it
 * when the choice is confirmed and then resets it to 0.
 */
package com.talvetor.guahao;

import android.content.DialogInterface;

class OptionSelectListener implements DialogInterface.OnClickListener {
    final AddGuahaoInfoActivity activity;

    OptionSelectListener(AddGuahaoInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.selectedPeriod = which;
    }
    
}
