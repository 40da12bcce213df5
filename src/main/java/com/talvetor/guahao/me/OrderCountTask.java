/*
 * Fetches per-status order counts in the background through the order screen's stub, then, on the
 * UI thread, updates three badge buttons. Each badge is shown with its count when the count is
 * above zero and is hidden otherwise.
 */
package com.talvetor.guahao.me;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.talvetor.guahao.server.entity.OrderCountByStatus;
import com.talvetor.guahao.server.exception.OperationFailedException;

import roboguice.util.RoboAsyncTask;

class OrderCountTask extends RoboAsyncTask {

    final MyOrderActivity activity;

    protected OrderCountTask(MyOrderActivity activity, Activity hostActivity) {
        super(hostActivity);
        this.activity = activity;
    }

    @Override
    public Object call() throws OperationFailedException {
        return loadCounts();
    }

    public OrderCountByStatus loadCounts()
            throws OperationFailedException {
        // Runs off the main thread; if this throws, onSuccess is not called, so the badges keep
        // whatever state they had.
        return activity.mStub.getOrderCounts();
    }

    @Override
    protected void onSuccess(Object counts)
            throws PackageManager.NameNotFoundException, OperationFailedException {
        showCounts((OrderCountByStatus) counts);
    }

    protected void showCounts(OrderCountByStatus counts) throws PackageManager.NameNotFoundException, OperationFailedException {
        // The finished count goes to dzfNumBtn, the pending count to djyNumBtn and the paid count
        // to dfxNumBtn. A count of 3 shows "3", while zero or a negative count uses GONE, so that
        // badge takes no space.
        if (counts.getFinishedCount() > 0) {
            activity.dzfNumBtn.setVisibility(View.VISIBLE);
            activity.dzfNumBtn.setText(
                    String.valueOf(counts.getFinishedCount()));
        } else {
            activity.dzfNumBtn.setVisibility(View.GONE);
        }
        if (counts.getPendingCount() > 0) {
            activity.djyNumBtn.setVisibility(View.VISIBLE);
            activity.djyNumBtn.setText(
                    String.valueOf(counts.getPendingCount()));
        } else {
            activity.djyNumBtn.setVisibility(View.GONE);
        }
        if (counts.getPaidCount() > 0) {
            activity.dfxNumBtn.setVisibility(View.VISIBLE);
            activity.dfxNumBtn.setText(
                    String.valueOf(counts.getPaidCount()));
        } else {
            activity.dfxNumBtn.setVisibility(View.GONE);
        }
    }
}
