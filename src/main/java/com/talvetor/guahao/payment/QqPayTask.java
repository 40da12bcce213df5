/*
 * Runs the a.a and a.b checks, then fetches the order's pay parameters from the PaymentCashier
 * under "qqpay". The returned string goes as the tokenId to QQPayResultActivity, which carries the
 * payment on. Any exception, including the check failures, is turned by ErrorMessages into a
 * failure message on the QqPayChannel.
 */
package com.talvetor.guahao.payment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.guahao.payment.cashier.PaymentCashier;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ErrorMessages;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

class QqPayTask extends ProgressAsyncTask {
    final QqPayChannel channel;
    private final String orderInfo;
    private final PaymentCashier payService;

    @Inject
    private ServerApi mStub;

    protected QqPayTask(QqPayChannel channel, Activity activity, String orderInfo, PaymentCashier payService) {
        super(activity);
        this.channel = channel;
        this.orderInfo = orderInfo;
        this.payService = payService;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return fetchPayParam();
    }

    public String fetchPayParam() throws OperationFailedException, JSONException {
        checkQqInstalled();
        return (String) payService.getPayParam(orderInfo, "qqpay");
    }

    private void checkQqInstalled() throws OperationFailedException {
        Context appContext = context.getApplicationContext();
        if (!com.e.a.a.a(appContext)) {
            throw new OperationFailedException("很抱歉，当前手机未安装QQ或版本不支持。");
        }

        String version = com.e.a.a.b(appContext);
        // A null version skips the version check instead of failing it.
        if (version == null) return;
        try {
            String[] parts = version.split("\\.");
            // The score is major times 100 plus minor. For example, "5.1.3" gives 501 and is
            // rejected, while "5.2" gives 502 and "6" gives 600, and both pass.
            if (Integer.parseInt(parts[0]) * 100 + (parts.length > 1 ? Integer.parseInt(parts[1]) : 0) < 502) {
                throw new OperationFailedException("很抱歉，当前手机QQ版本过低，建议升级手机QQ再使用。");
            }
        } catch (Exception e) {
            throw new OperationFailedException("很抱歉，当前手机QQ版本过低，建议升级手机QQ再使用。");
        }
    }

    @Override
    protected void onSuccess(final Object result) throws PackageManager.NameNotFoundException {
        launchResultPage((String) result);
    }

    protected void launchResultPage(final String result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);

        context.startActivity(QQPayResultActivity.createIntent(context, result));
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);

        channel.notifyFailure(ErrorMessages.getErrorMessage(e));
    }
}
