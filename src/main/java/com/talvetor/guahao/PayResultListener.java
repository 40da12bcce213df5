/*
 * Payment callback that, on success, starts a CheckPayStatusTask to confirm the order is paid and
 * clears needRefresh; on failure it only clears needRefresh.
 */
package com.talvetor.guahao;

import com.talvetor.guahao.payment.PayCallback;
import com.talvetor.guahao.payment.PayChannel;

class PayResultListener implements PayCallback<String, String> {

    final AppointmentPayChannelActivity activity;

    PayResultListener(AppointmentPayChannelActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onPaySuccess(PayChannel<String, String> payChannel,
                             String orderId) {

        // The order id comes from activity.orderId, not from the callback's orderId argument.
        new CheckPayStatusTask(activity, activity, activity.orderId)
                .execute();
        activity.needRefresh = false;
    }

    @Override
    public void onPayFailure(PayChannel<String, String> payChannel,
                             String orderId) {
        activity.needRefresh = false;
    }

}
