/*
 * Closes the consult submit screen when the exit dialog's confirm button is pressed, discarding
 * what was entered.
 */
package com.talvetor.guahao.consult.expert;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final SubmitExpertConsultActivity activity;

    ExitDialogListener(SubmitExpertConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
