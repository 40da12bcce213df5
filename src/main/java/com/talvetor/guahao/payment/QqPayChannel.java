/*
 * Starts a QQ wallet payment by running a QqPayTask for the order. Only failures come back through
 * this channel: notifyFailure forwards the task's error text to the stored callback. A successful
 * fetch continues in QQPayResultActivity and never reaches the callback.
 */
package com.talvetor.guahao.payment;

import android.app.Activity;

import com.talvetor.guahao.payment.cashier.PaymentCashier;

public class QqPayChannel implements PayChannel<String, String> {
    private final Activity activity;
    private PayCallback<String, String> callback;

    public QqPayChannel(final Activity activity) {
        this.activity = activity;
    }

    public void pay(PaymentCashier payService, String orderInfo, PayCallback<String, String> callback) {
        this.callback = callback;

        startQqPay(payService, orderInfo);
    }

    private void startQqPay(PaymentCashier payService, String orderInfo) {
        new QqPayTask(this, activity, orderInfo, payService).execute();
    }


    protected void notifyFailure(String message) {
        if (callback != null) {
            callback.onPayFailure(this, message);
        }
    }
}
