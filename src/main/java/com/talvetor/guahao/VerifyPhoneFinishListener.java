/*
 * Dialog button handler that dismisses the dialog and then finishes VerifyPhoneActivity, leaving
 * that screen.
 */
package com.talvetor.guahao;

import android.content.DialogInterface;

class VerifyPhoneFinishListener implements DialogInterface.OnClickListener {
    final VerifyPhoneActivity activity;

    VerifyPhoneFinishListener(VerifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
