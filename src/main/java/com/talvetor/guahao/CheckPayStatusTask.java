/*
 * Checks in the background whether an order has been paid, after a payment channel reports
 * success. call runs checkPayStatus off the main thread, and its result reaches onPayChecked. When
 * the order is no longer payable, onPayChecked closes the pay-channel screen with RESULT_OK.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.push.db.MessageQueryHelper;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.text.ParseException;

import org.json.JSONException;

class CheckPayStatusTask extends ProgressAsyncTask {

    final AppointmentPayChannelActivity activity;
    private final String orderId;

    @Override
    public Object call() throws OperationFailedException,
            InterruptedException, ParseException, JSONException {

        return checkPayStatus();
    }

    @Override
    protected void onSuccess(Object t) throws PackageManager.NameNotFoundException {

        onPayChecked((Boolean) t);
    }

    public CheckPayStatusTask(AppointmentPayChannelActivity activity,
                              Activity context, String orderId) {
        super(context);
        this.activity = activity;
        this.orderId = orderId;
    }

    public Boolean checkPayStatus()
            throws OperationFailedException, InterruptedException,
            ParseException, JSONException {

        MessageQueryHelper queryHelper = MessageQueryHelper
                .getInstance(context);
        // A zero unread count for this order and channel type means no push has arrived yet, so
        // the check waits one second before asking the channel.
        boolean noPush = queryHelper.countUnread(orderId,
                activity.payChannel.getType()) == 0;
        if (noPush) {
            Thread.sleep(1000L);
        }

        // Paid means no longer payable: isPayable returning true yields false, and the screen
        // stays open.
        return !activity.payChannel.isPayable(orderId);

    }

    protected void onPayChecked(Boolean isPaySuccessful)
            throws PackageManager.NameNotFoundException {

        super.onSuccess(isPaySuccessful);

        if (isPaySuccessful) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }

    }
}
