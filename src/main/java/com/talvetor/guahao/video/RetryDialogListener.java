/*
 * Dialog button handler that dismisses the dialog and sends the lock activity back into the
 * waiting room through enterWaitingRoom.
 */
package com.talvetor.guahao.video;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {
    final LockActivity activity;

    RetryDialogListener(LockActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.enterWaitingRoom();
    }
}
