/*
 * Submits the phone-verified order in the background and, on success, opens FinalOrderActivity
 * with the order result. The order comes from activity.orderSubmitEntity, so the activity must
 * fill it before execute. The same entity, plus the shift, doctor and order info, goes into the
 * next screen's intent.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.SubmitOrderResult;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

class SubmitOrderTask extends ProgressAsyncTask {
    private Activity hostActivity;
    final VerifyPhoneActivity activity;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return submitOrder();
    }

    @Override
    public void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        onOrderSubmitted((SubmitOrderResult)result);
    }

    protected SubmitOrderTask(VerifyPhoneActivity activity, Activity hostActivity) {
        super(hostActivity);
        this.activity = activity;
        this.hostActivity = hostActivity;
    }

    public SubmitOrderResult submitOrder() throws OperationFailedException, JSONException {
        return activity.mStub.submitOrder(activity.orderSubmitEntity);
    }

    public void onOrderSubmitted(SubmitOrderResult result) throws PackageManager.NameNotFoundException {
        // Base success handling runs first. VerifyPhoneActivity is not finished, so it stays below
        // the new screen.
        super.onSuccess(result);
        Intent intent = FinalOrderActivity.newIntent(context,
                activity.shiftTable, activity.doctorBriefEntity, activity.orderInfo, activity.orderSubmitEntity,
                result);
        activity.startActivity(intent);
    }
}
