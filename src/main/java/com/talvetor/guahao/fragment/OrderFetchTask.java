/*
 * Progress task that cancels an appointment order on the server and then fetches that order again.
 * call runs the two requests in order, and onSuccess passes the fetched order to onOrderLoaded,
 * which refreshes the fragment's order list.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.AppointmentOrder;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.text.ParseException;

import org.json.JSONException;

class OrderFetchTask extends ProgressAsyncTask {
    final AppointmentOrderListFragment fragment;
    private String orderId;

    @Override
    public Object call() throws OperationFailedException, ParseException, JSONException {
        return cancelOrder();
    }

    @Override
    protected void onSuccess(Object data) throws PackageManager.NameNotFoundException {
        onOrderLoaded((AppointmentOrder) data);
    }

    protected OrderFetchTask(AppointmentOrderListFragment fragment, Activity activity, String orderId) {
        super(activity);
        this.fragment = fragment;
        this.orderId = orderId;
    }

    public AppointmentOrder cancelOrder() throws OperationFailedException, ParseException,
            JSONException {

        // The cancel must come first so that the following fetch returns the order's state after
        // cancellation.
        fragment.mStub.cancelOrder(orderId);
        return fragment.mStub.getAppointmentOrder(orderId);

    }

    protected void onOrderLoaded(final AppointmentOrder data) throws PackageManager.NameNotFoundException {
        // The parent task's success handling runs before the fragment's list is refreshed.
        super.onSuccess(data);
        fragment.refreshOrderList(data);
    }

}
