/*
 * Back button of the pay-failed prompt: it only dismisses the dialog, starting no verification and
 * changing no payment setting.
 */
package com.talvetor.guahao;

import android.content.DialogInterface;

class PayDialogBackListener implements DialogInterface.OnClickListener {

    final PayStateTask task;
    
    PayDialogBackListener(PayStateTask task){
        this.task = task;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
    }

}
