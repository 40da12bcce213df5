/*
 * Loads the comment for the current video order and shows its two scores, text and time on the
 * order detail screen. The request combines the activity's orderId with the doctor and patient ids
 * from orderDetail, so OrderDetailListener must have stored orderDetail before this task runs.
 */
package com.talvetor.guahao.video;

import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class LoadRatingTask extends RoboAsyncTask<DoctorComment> {

    final VideoOrderDetailActivity activity;

    protected LoadRatingTask(VideoOrderDetailActivity context) {
        super(context);
        activity = context;
    }

    @Override
    public DoctorComment call() throws OperationFailedException, JSONException {
        return fetchRating();
    }

    public DoctorComment fetchRating() throws OperationFailedException, JSONException {
        // orderDetail is read on the worker thread, so a null orderDetail makes call throw and the
        // task ends in onException.
        return activity.mStub.getConsultCommentByOrderId(activity.orderId, activity.orderDetail.getDoctorId(),
                activity.orderDetail.getPatientUserId(), 6);
    }

    @Override
    protected void onSuccess(DoctorComment result) throws PackageManager.NameNotFoundException, OperationFailedException {
        handleRating(result);
    }

    protected void handleRating(DoctorComment result) throws PackageManager.NameNotFoundException, OperationFailedException {

        // The integer scores are widened to the float that setRating takes.
        activity.firstRatingBar.setRating(result.getAttitudeScore());
        activity.secondRatingBar.setRating(result.getEffectScore());
        activity.appriseDescription.setText(result.getContent());
        activity.appriseTime.setText(result.getCommentTime());
    }
}
