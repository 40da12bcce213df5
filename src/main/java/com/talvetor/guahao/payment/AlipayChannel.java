/*
 * Starts an Alipay payment for one order by running an AlipayTask, then turns the task's outcome
 * into a text for the caller's PayCallback. AlipayTask calls onAlipayResult when it finishes with
 * a result string and onAlipayError when it throws. Success or failure is read back from the task,
 * not from the result argument. Only the callback passed to the latest pay call is kept and
 * notified.
 */
package com.talvetor.guahao.payment;

import android.app.Activity;

import com.talvetor.guahao.payment.cashier.PaymentCashier;
import com.talvetor.guahao.util.ErrorMessages;
import com.talvetor.plat.changzhou.R;

public class AlipayChannel implements PayChannel<String, String> {
    private final Activity activity;
    private PayCallback<String, String> callback;

    public AlipayChannel(final Activity activity) {
        this.activity = activity;
    }

    public void pay(PaymentCashier payService, String orderInfo, PayCallback<String, String> callback) {
        this.callback = callback;

        new AlipayTask(this, activity, orderInfo, payService).execute();
    }

    public void onAlipayResult(AlipayTask alipayTask, String result) {
        String resultText;
        boolean isSuccess = alipayTask.isPaid();

        if (isSuccess) {
            resultText = activity.getString(R.string.pay_result_success);
        } else {
            resultText = activity.getString(R.string.pay_result_failed_fmt, alipayTask.getResultMessage());
        }

        if (callback != null) {
            if (isSuccess) {
                callback.onPaySuccess(this, resultText);
            } else {
                callback.onPayFailure(this, resultText);
            }
        }
    }

    public void onAlipayError(AlipayTask alipayTask, Exception e) {
        if (callback != null) {
            callback.onPayFailure(this, ErrorMessages.getErrorMessage(e));
        }
    }
}
