/*
 * Cancels one order for MyOrderDetailActivity and, once the call returns without an exception,
 * refreshes that screen by chaining a LoadOrderTask for the same id. call runs cancelOrder, and
 * its null result flows through onSuccess into onOrderCancelled, which reads the screen's
 * nextStepView and mStub through the stored activity reference.
 */
package com.talvetor.guahao.me;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;

import org.json.JSONException;

/**
 * Calls mStub.cancelOrder with the order id. On success, it hides the next step, returns the id to
 * the caller and reloads the order.
 */
class CancelOrderTask extends ProgressAsyncTask {

    final MyOrderDetailActivity activity;
    private String orderId;

    /**
     * The first argument is the screen whose fields are read and changed; the second is the
     * Activity handed to ProgressAsyncTask.
     */
    protected CancelOrderTask(MyOrderDetailActivity myOrderDetailActivity, Activity activity, String orderId) {
        super(activity);
        this.activity = myOrderDetailActivity;
        this.orderId = orderId;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return this.cancelOrder();
    }

    @Override
    protected void onSuccess(Object t) throws PackageManager.NameNotFoundException {
        // cancelOrder returns null, so t is null here and the String cast cannot throw; the id
        // used afterwards comes from the orderId field.
        this.onOrderCancelled((String) t);
    }

    public String cancelOrder() throws OperationFailedException, JSONException {
        activity.mStub.cancelOrder(orderId);
        return null;
    }

    protected void onOrderCancelled(String result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);
        ToastUtils.showToast(getActivity(), "订单取消成功");
        activity.nextStepView.setVisibility(View.INVISIBLE);
        activity.setResult(Activity.RESULT_OK,
                new Intent().putExtra("com.talvetor.plat.changzhou.extra.ORDER_ID", orderId));
        new LoadOrderTask(activity, getActivity(), orderId).execute();
    }
}
