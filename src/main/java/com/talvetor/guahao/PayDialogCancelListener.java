/*
 * Offline button of the online-pay suggestion: it starts phone verification and leaves the
 * activity's online-payment setting as it is.
 */
package com.talvetor.guahao;

import android.content.DialogInterface;

class PayDialogCancelListener implements
        DialogInterface.OnClickListener {

    final PayStateTask task;

    PayDialogCancelListener(PayStateTask task) {

        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

            task.activity.startVerifyPhone();
    }

}
