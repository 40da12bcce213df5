/*
 * Positive-button handler for the exit confirmation dialog; it finishes the owning submit-consult
 * activity, closing the form.
 */
package com.talvetor.guahao.consult.before;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final SubmitConsultActivity activity;

    ExitDialogListener(SubmitConsultActivity submitConsultActivity) {
        activity = submitConsultActivity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        activity.finish();
    }
}
