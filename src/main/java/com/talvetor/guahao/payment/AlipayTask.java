/*
 * Runs one Alipay payment. It fetches the order's pay parameters from the PaymentCashier under
 * "alipay", passes them to the AliPay SDK, and returns the SDK's raw result string. When c.c
 * returns true for that string, a report goes to PushManager right away. The string then flows
 * through onSuccess into notifyResult, which stores it for isPaid and getResultMessage and then
 * calls AlipayChannel.onAlipayResult; an exception goes to onAlipayError instead.
 */
package com.talvetor.guahao.payment;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.inject.Inject;
import com.talvetor.guahao.payment.cashier.PaymentCashier;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

class AlipayTask extends ProgressAsyncTask {
    final AlipayChannel owner;
    private final PaymentCashier payService;
    /**
     * Handler bound to the main looper, handed to the AliPay constructor.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String orderInfo;
    private String payResult = null;

    @Inject
    private ServerApi mStub;

    public AlipayTask(AlipayChannel owner, final Activity activity, String orderInfo, final PaymentCashier payService) {
        super(activity);
        this.owner = owner;
        this.orderInfo = orderInfo;
        this.payService = payService;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return pay();
    }

    /**
     * 获取交易参数并发起交易
     */
    public String pay() throws OperationFailedException, JSONException {
        //从服务器获取交易参数
        String payParam = (String) payService.getPayParam(orderInfo, "alipay");

        //发起交易
        com.alipay.android.app.sdk.AliPay pay = new com.alipay.android.app.sdk.AliPay(getActivity(), handler);
        String result = pay.pay(payParam);

        // This is the same test that isPaid applies to the stored result; the report carries the
        // order info and the cashier type.
        if (com.alipay.android.a.a.c.c(result)) {
            PushManager.getInstance(context)
                    .reportPayResult(getOrderInfo(), payService.getType(), 0);
        }

        return result;
    }

    @Override
    protected void onSuccess(final Object result) throws PackageManager.NameNotFoundException {
        notifyResult((String) result);
    }

    protected void notifyResult(final String result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);
        // Must be set before the owner is called, because onAlipayResult calls isPaid and
        // getResultMessage, which throw IllegalStateException while payResult is null.
        payResult = result;
        owner.onAlipayResult(this, result);
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);
        owner.onAlipayError(this, e);
    }

    /**
     * 交易是否成功
     */
    public boolean isPaid() {
        if (payResult == null) {
            throw new IllegalStateException("支付未完成，无法获取状态");
        }
        return com.alipay.android.a.a.c.c(payResult);
    }

    /**
     * 交易失败时的说明
     */
    public String getResultMessage() {
        if (payResult == null) {
            throw new IllegalStateException("支付未完成，无法获取状态");
        }

        return com.alipay.android.a.a.c.d(payResult);
    }

    public String getOrderInfo() {
        return orderInfo;
    }
}
