/*
 * Continue button of the pay-failed prompt: it sets online payment from isOnlinePayment, applied
 * to the server pay state the listener was built with, then starts phone verification.
 */
package com.talvetor.guahao;

import android.content.DialogInterface;

class PayContinueListener implements DialogInterface.OnClickListener {

    final PayStateTask task;
    final int payType;
    
    PayContinueListener(PayStateTask task, int payType){
        this.task = task;
        this.payType = payType;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {

        task.activity.setOnlinePayment(task.activity.isOnlinePayment(payType));
        task.activity.startVerifyPhone();
        
        
    }

}
