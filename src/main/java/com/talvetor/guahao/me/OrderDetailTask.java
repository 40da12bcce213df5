/*
 * Loads one appointment order by id through the order screen's stub while a progress indicator
 * shows, then stores it on the order screen and opens the screen's visit confirmation dialog with
 * it.
 */
package com.talvetor.guahao.me;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.AppointmentOrder;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.text.ParseException;

import org.json.JSONException;

class OrderDetailTask extends ProgressAsyncTask {

    final MyOrderActivity activity;
    private String orderId;

    public OrderDetailTask(MyOrderActivity activity, Activity hostActivity,
                           String orderId) {
        super(hostActivity);
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public Object call() throws OperationFailedException, ParseException, JSONException {
        return loadOrderDetail();
    }

    /**
     * Runs on a background thread and may throw operation, parse or JSON failures.
     */
    public AppointmentOrder loadOrderDetail() throws OperationFailedException, ParseException, JSONException {
        return activity.mStub.getAppointmentOrder(orderId);

    }

    @Override
    protected void onSuccess(Object result)
            throws PackageManager.NameNotFoundException {
        showOrder((AppointmentOrder) result);
    }

    protected void showOrder(AppointmentOrder result) throws PackageManager.NameNotFoundException {
        // The base class's success handling runs first, then the order is stored on the activity,
        // and the dialog is built from that stored field.
        super.onSuccess(result);
        activity.order = result;
        activity.showVisitConfirmDialog(activity.order);
    }
}
