/*
 * Starts a WeChat payment. It checks the supported API level of the installed WeChat, fetches the
 * order's pay parameters through WeixinParamTask, and WeixinParamResultHandler then calls
 * sendWeixinRequest to send a PayReq to WeChat. Fetch failures go to the stored PayCallback; an
 * unsupported WeChat only shows a dialog and the callback is not called. The cashier saved in pay
 * is read later by sendWeixinRequest, so pay must run first.
 */
package com.talvetor.guahao.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.talvetor.guahao.payment.cashier.PaymentCashier;
import com.talvetor.guahao.server.entity.WeixinPayParamEntity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixinPayChannel implements PayChannel<String, String> {
    private final Activity activity;
    private PayCallback<String, String> callback;
    private PaymentCashier cashier;

    public WeixinPayChannel(final Activity activity) {
        this.activity = activity;
    }

    public void pay(final PaymentCashier payService, final String orderInfo, PayCallback<String, String> callback) {
        this.callback = callback;
        this.cashier = payService;

        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WEIXIN_APP_ID");
        // 微信支付所需的最低微信SDK版本
        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;

        if (isPaySupported) {
            fetchWeixinParams(payService, orderInfo);
        } else {
            showWeixinMissingDialog();
        }
    }

    protected void showWeixinMissingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("您的手机未安装微信或安装版本过低，请安装最新版本后再来支付,或选择其他支付方式");
        builder.setPositiveButton("确认", new DismissClickListener(this));
        Dialog dialog = builder.create();
        dialog.show();
    }

    protected void notifyFailure(String message) {
        if (callback != null) {
            callback.onPayFailure(this, message);
        }
    }

    private void fetchWeixinParams(final PaymentCashier payService, final String orderInfo) {
        new WeixinParamTask(activity, orderInfo, new WeixinParamResultHandler(this, orderInfo), payService).execute();
    }

    void sendWeixinRequest(String orderInfo, final WeixinPayParamEntity entity) {
        // A new API instance is registered with the app id from the fetched parameters, not the
        // one used for the support check in pay.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, entity.getAppId());
        api.registerApp(entity.getAppId());
        PayReq req = new PayReq();
        req.appId = entity.getAppId();
        req.partnerId = entity.getPartnerId();
        req.prepayId = entity.getPrepayId();
        req.packageValue = entity.getPackageValue();
        req.nonceStr = entity.getNonceStr();
        req.timeStamp = entity.getTimeStamp();
        req.sign = entity.getPayParam();

        // Joins the cashier type and the order info with ';'; for example, type "a" and order "1"
        // give "a;1".
        req.extData = String.format("%s;%s", cashier.getType(), orderInfo);

        api.sendReq(req);
    }

}
