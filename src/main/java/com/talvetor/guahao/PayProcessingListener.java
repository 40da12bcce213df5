/*
 * Payment callback whose only effect is on the pay-channel activity's needRefresh flag: true after
 * a reported success and false after a failure, with no further check of the payment.
 */
package com.talvetor.guahao;

import com.talvetor.guahao.payment.PayCallback;
import com.talvetor.guahao.payment.PayChannel;

class PayProcessingListener implements PayCallback<String, String> {

    final AppointmentPayChannelActivity activity;

    PayProcessingListener(AppointmentPayChannelActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onPaySuccess(PayChannel<String, String> payChannel,
                                String orderId) {
        activity.needRefresh = true;
    }

    @Override
    public void onPayFailure(PayChannel<String, String> payChannel,
                             String orderId) {
        activity.needRefresh = false;
    }

}
