/*
 * Payment callback that only records whether the pay-channel screen needs refreshing: success sets
 * needRefresh to true, and failure sets it to false.
 */
package com.talvetor.guahao;

import com.talvetor.guahao.payment.PayCallback;
import com.talvetor.guahao.payment.PayChannel;

class PayPendingListener implements PayCallback<String, String> {

    final AppointmentPayChannelActivity activity;

    PayPendingListener(AppointmentPayChannelActivity activity) {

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
