/*
 * Dialog button handler that only dismisses the dialog and leaves VerifyPhoneActivity open.
 */
package com.talvetor.guahao;

import android.content.DialogInterface;

class VerifyPhoneDismissListener implements DialogInterface.OnClickListener {
    final VerifyPhoneActivity activity;

    VerifyPhoneDismissListener(VerifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

    }
}
