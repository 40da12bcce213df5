/*
 * Dialog button listener that reruns SignUpActivity's validatePhoneInput. It does not dismiss the
 * dialog itself.
 */
package com.talvetor.guahao;

import android.content.DialogInterface;

class SignUpRetryListener implements DialogInterface.OnClickListener {
    final SignUpActivity activity;

    SignUpRetryListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.validatePhoneInput();
    }
}
