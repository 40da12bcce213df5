/*
 * Asks the server to resend the SMS for one order number, off the UI thread. On success it runs
 * base class success handling, shows a toast and replaces FinalOrderActivity's resend text.
 * resendMessage always returns null, so success only means the call did not throw.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.Html;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;

import org.json.JSONException;

class ResendMessageTask extends ProgressAsyncTask {
    /**
     * Context for the toast; it may differ from orderActivity, which owns the stub and the resend
     * text.
     */
    private Activity activity;
    final FinalOrderActivity orderActivity;
    private String orderNo;

    protected ResendMessageTask(FinalOrderActivity orderActivity, Activity activity, String orderNo) {
        super(activity);
        this.orderActivity = orderActivity;
        this.orderNo = orderNo;
        this.activity = activity;
    }

    public String resendMessage() throws OperationFailedException, JSONException {
        orderActivity.mStub.resendOrderMessage(orderNo);
        return null;
    }

    protected void showResendSuccess(String s) throws PackageManager.NameNotFoundException {
        super.onSuccess(s);
        ToastUtils.showToast(activity, "重发信息成功");
        // Html.fromHtml parses the fixed text, so the view receives a Spanned.
        orderActivity.resendSmsText.setText(Html.fromHtml("已补发短信"));
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return resendMessage();
    }

    @Override
    protected void onSuccess(Object s) throws PackageManager.NameNotFoundException {
        showResendSuccess((String) s);
    }
}
