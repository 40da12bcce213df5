/*
 * Asks the server to resend an order's SMS and updates the order detail screen. resend() calls the
 * detail activity's stub with the order id and returns null. onSuccess passes that result on to
 * showResendResult, which shows a success toast and then hides or relabels the SMS button.
 */
package com.talvetor.guahao.me;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.View;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;

import org.json.JSONException;

class ResendSmsTask extends ProgressAsyncTask {

    private String orderId;
    final MyOrderDetailActivity resendSms;

    /**
     * The activity passed in at construction, kept as the context for the success toast.
     */
    private Activity activity;

    protected ResendSmsTask(MyOrderDetailActivity resendSms,
            Activity activity, String orderId) {
        super(activity);
        this.resendSms = resendSms;
        this.orderId = orderId;
        this.activity = activity;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return resend();
    }

    public String resend() throws OperationFailedException, JSONException {
         // Nothing from the server call is kept. Success is signalled only by the call returning
         // without an exception.
         resendSms.mStub.resendOrderMessage(orderId);
         return null;
    }

    @Override
    protected void onSuccess(Object result)throws PackageManager.NameNotFoundException {
        showResendResult((String) result);
    }

    protected void showResendResult(String result) throws PackageManager.NameNotFoundException {
        // super.onSuccess is required here; calling onSuccess would re-enter the override and
        // loop.
        super.onSuccess(result);
        ToastUtils.showToast(activity, "重发信息成功");
        // A loaded order with no SMS resends left hides the button. A null order falls to the else branch
        // and shows the "resent" label.
        if(resendSms.mDetailOrder !=null && resendSms.mDetailOrder.getSmsResendCount() == 0){
            resendSms.smsButton.setVisibility(View.GONE);
        }else{
            resendSms.smsButton.setVisibility(View.VISIBLE);
            resendSms.smsButton.setText(Html.fromHtml("已补发短信"));
        }
    }
}
