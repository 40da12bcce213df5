/*
 * Dialog button handler that dismisses the dialog and then closes the activity through
 * finishWithResult with code 6.
 */
package com.talvetor.guahao.video;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

    final LockActivity activity;

    ExitDialogListener(LockActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finishWithResult(6);
    }
}
