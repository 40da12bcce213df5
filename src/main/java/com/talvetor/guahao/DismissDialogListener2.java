/*
 * Dialog button listener that only dismisses the dialog. onClick never uses the stored activity.
 */
package com.talvetor.guahao;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final SignUpActivity activity;

    DismissDialogListener2(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
