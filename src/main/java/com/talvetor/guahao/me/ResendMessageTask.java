/*
 * Asks the server stub, behind a progress indicator, to resend the message for one order number,
 * and on success shows a toast on the host activity saying the resend succeeded.
 */
package com.talvetor.guahao.me;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;

import org.json.JSONException;

class ResendMessageTask extends ProgressAsyncTask {

    final MyOrderActivity activity;
    private String orderNo;
    private Activity hostActivity;

    protected ResendMessageTask(MyOrderActivity activity, Activity hostActivity,
                                String orderNo) {
        super(hostActivity);
        this.activity = activity;
        this.orderNo = orderNo;
        this.hostActivity = hostActivity;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return resendMessage();
    }

    public String resendMessage() throws OperationFailedException, JSONException {
        activity.mStub.resendOrderMessage(orderNo);
        // The stub call yields nothing to return, so the success result is always null and only
        // its arrival matters.
        return null;
    }

    @Override
    protected void onSuccess(Object result)
            throws PackageManager.NameNotFoundException {
        onResent((String) result);
    }

    protected void onResent(String result) throws PackageManager.NameNotFoundException {
        // The base class's success handling runs before the toast is shown.
        super.onSuccess(result);
        ToastUtils.showToast(hostActivity, "重发信息成功");
    }
}
