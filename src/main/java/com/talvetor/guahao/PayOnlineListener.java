/*
 * Online button of the online-pay suggestion: it sets online payment from isOnlinePayment on the
 * server pay state, then starts phone verification, exactly as PayContinueListener does.
 */
package com.talvetor.guahao;

import android.content.DialogInterface;

class PayOnlineListener implements DialogInterface.OnClickListener {

    final PayStateTask task;
    final int payType;
    
    PayOnlineListener(PayStateTask task, int payType){
        this.task = task;
        this.payType = payType;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {

        task.activity.setOnlinePayment(task.activity.isOnlinePayment(payType));
        task.activity.startVerifyPhone();
    }

}
