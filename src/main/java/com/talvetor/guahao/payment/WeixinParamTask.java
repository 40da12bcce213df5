/*
 * Fetches an order's WeChat pay parameters from the PaymentCashier under "wxpay" and reports them
 * to a WeixinParamListener. onSuccess casts the fetched value to WeixinPayParamEntity and passes
 * it on; onException passes the exception on.
 */
package com.talvetor.guahao.payment;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.guahao.payment.cashier.PaymentCashier;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.WeixinPayParamEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

public class WeixinParamTask extends ProgressAsyncTask {
    private final PaymentCashier payService;
    private String orderInfo;

    private WeixinParamListener listener;

    @Inject
    private ServerApi mStub;

    public WeixinParamTask(Activity activity, String orderInfo, final PaymentCashier payService) {
        super(activity);
        this.orderInfo = orderInfo;
        this.payService = payService;
    }

    /**
     * The listener is set only here, and notifyParamsFetched and onException call it without a
     * null check, so a task needs this constructor before execute.
     */
    public WeixinParamTask(Activity activity, String orderInfo, WeixinParamListener listener, final PaymentCashier payService) {
        this(activity, orderInfo, payService);
        this.listener = listener;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return fetchPayParam();
    }

    /**
     * 获取交易参数
     */
    public WeixinPayParamEntity fetchPayParam() throws OperationFailedException, JSONException {
        return (WeixinPayParamEntity) payService.getPayParam(orderInfo, "wxpay");
    }

    @Override
    protected void onSuccess(final Object result) throws PackageManager.NameNotFoundException {
        notifyParamsFetched((WeixinPayParamEntity) result);
    }

    protected void notifyParamsFetched(final WeixinPayParamEntity result) throws PackageManager.NameNotFoundException {
        // The superclass handling runs before the listener, in the same order as in onException.
        super.onSuccess(result);
        listener.onParamsFetched(this, result);
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);
        listener.onParamsError(this, e);
    }
}
