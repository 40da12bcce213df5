/*
 * Progress task that loads one appointment order and passes it to the fragment's refreshOrderList.
 * Built with only an order id, it fetches once. Built with an expected status, it polls instead,
 * re-fetching until the server reports a different status or about three seconds pass.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.AppointmentOrder;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.text.ParseException;

import org.json.JSONException;

class PollingOrderTask extends ProgressAsyncTask {
    final AppointmentOrderListFragment fragment;
    /**
     * Read only when polling is true.
     */
    private int expectedStatus = 0;
    private String orderId;
    private boolean polling = false;

    @Override
    public Object call() throws OperationFailedException, InterruptedException, ParseException,
            JSONException {
        return loadOrder();
    }

    @Override
    protected void onSuccess(Object data) throws PackageManager.NameNotFoundException {
        onOrderLoaded((AppointmentOrder) data);
    }

    public PollingOrderTask(AppointmentOrderListFragment fragment, Activity activity, String orderId) {
        super(activity);
        this.fragment = fragment;
        this.orderId = orderId;

    }

    public PollingOrderTask(AppointmentOrderListFragment fragment, Activity activity,
            String orderId, int expectedStatus) {
        this(fragment, activity, orderId);
        this.expectedStatus = expectedStatus;
        // Only this constructor turns polling on.
        polling = true;

    }

    public AppointmentOrder loadOrder() throws OperationFailedException, InterruptedException,
            ParseException, JSONException {
        return polling ? pollUntilStatusChanges() : fragment.mStub.getAppointmentOrder(orderId);

    }

    // Re-fetches the order every 500 ms for up to 3 s until its status differs from the expected one
    private AppointmentOrder pollUntilStatusChanges() throws OperationFailedException,
            InterruptedException, ParseException, JSONException {
        // Each pass sleeps before it fetches, so at least one request is made and the first comes
        // after 500 ms. If the status never changes, fetches happen about every half second and
        // stop at the first check past 3000 ms, roughly six in all. The last order is returned
        // whether or not its status changed.
        long startTime = System.currentTimeMillis();

        AppointmentOrder order = null;
        do {
            Thread.sleep(500L);
            order = fragment.mStub.getAppointmentOrder(orderId);
        } while (System.currentTimeMillis() - startTime <= 3000L
                && order.getStatus() == expectedStatus);

        return order;

    }

    protected void onOrderLoaded(final AppointmentOrder data) throws PackageManager.NameNotFoundException {
        // The parent task's success handling runs first, then the fragment refreshes its list with
        // the loaded order.
        super.onSuccess(data);
        fragment.refreshOrderList(data);
    }

}
