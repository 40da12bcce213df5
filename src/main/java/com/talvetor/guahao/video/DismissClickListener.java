/*
 * Dialog button handler that only dismisses the dialog. It keeps the activity reference but never
 * uses it.
 */
package com.talvetor.guahao.video;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final LockActivity activity;

    DismissClickListener(LockActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
