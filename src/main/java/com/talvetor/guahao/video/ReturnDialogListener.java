/*
 * Dialog button handler that dismisses the dialog and then asks the lock activity to cancel
 * through requestCancel.
 */
package com.talvetor.guahao.video;

import android.content.DialogInterface;

class ReturnDialogListener implements DialogInterface.OnClickListener {

    final LockActivity activity;

    ReturnDialogListener(LockActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.requestCancel();
    }
}
