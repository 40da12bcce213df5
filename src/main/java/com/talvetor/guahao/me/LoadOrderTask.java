/*
 * Fetches one appointment order by id through the activity's mStub and hands it back to
 * MyOrderDetailActivity. call returns the AppointmentOrder from loadOrder, onSuccess casts it
 * back, and onOrderLoaded stores it in mDetailOrder before showOrder draws it.
 */
package com.talvetor.guahao.me;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.AppointmentOrder;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.text.ParseException;

import org.json.JSONException;

class LoadOrderTask extends ProgressAsyncTask {

    final MyOrderDetailActivity activity;

    private String orderId;


    public LoadOrderTask(MyOrderDetailActivity myOrderDetailActivity, Activity context, String orderId) {
        super(context);
        this.activity = myOrderDetailActivity;
        this.orderId = orderId;
    }

    @Override
    public Object call() throws OperationFailedException, ParseException, JSONException {
        return this.loadOrder();
    }

    @Override
    protected void onSuccess(Object t) throws PackageManager.NameNotFoundException {
        this.onOrderLoaded((AppointmentOrder) t);
    }

    public AppointmentOrder loadOrder() throws OperationFailedException, ParseException, JSONException {
        return activity.mStub.getAppointmentOrder(orderId);//返回订单
    }

    protected void onOrderLoaded(AppointmentOrder result) throws PackageManager.NameNotFoundException {
        // Runs the superclass's success handling before the activity is touched.
        super.onSuccess(result);
        // Stored before showOrder is called, so later code that reads mDetailOrder sees the same
        // object that was drawn.
        activity.mDetailOrder = result;
        activity.showOrder(activity.mDetailOrder);//显示订单；
    }
}
