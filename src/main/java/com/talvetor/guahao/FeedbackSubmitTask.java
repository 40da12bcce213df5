/*
 * Submits the feedback text, type, contact details and note, together with the activity's
 * diseaseText, through activity.mStub off the UI thread. RoboAsyncTask runs call in the
 * background, then onSuccess or onException on the UI thread. Both close the activity's progress
 * dialog if it is showing and show a toast, and success also finishes AddFeedbackActivity.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ErrorMessages;
import com.talvetor.guahao.util.ToastUtils;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class FeedbackSubmitTask extends RoboAsyncTask {
    final AddFeedbackActivity activity;
    private String contactName;
    private String contactPhone;
    private String feedbackContent;
    private int feedbackType;
    private String extraNote;

    protected FeedbackSubmitTask(AddFeedbackActivity activity,Activity context,
            String feedbackContent, int feedbackType, String contactName,
            String contactPhone, String extraNote) {
        super(context);
        this.activity = activity;
        this.feedbackContent = feedbackContent;
        this.feedbackType = feedbackType;
        this.contactName = contactName;
        this.contactPhone = contactPhone;
        this.extraNote = extraNote;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return submitFeedback();
    }

    @Override
    protected void onSuccess(Object result)
            throws PackageManager.NameNotFoundException,
            OperationFailedException {
        finishAfterSubmit((String) result);
    }

    /**
     * Always returns null, so finishAfterSubmit ignores its argument; an exception thrown by
     * addIllnessFeedback skips onSuccess and goes to onException.
     */
    public String submitFeedback() throws OperationFailedException, JSONException {
        activity.mStub.addIllnessFeedback(feedbackContent, activity.diseaseText,
                feedbackType,
                contactName, contactPhone, extraNote);
        return null;
    }

    protected void finishAfterSubmit(String result)
            throws PackageManager.NameNotFoundException,
            OperationFailedException {
        // Cancels only when a dialog exists and is still showing.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.cancel();
        }
        ToastUtils.showToast(activity, "提交成功");
        activity.finish();
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.cancel();
            // The button is re-enabled only inside this branch, so it stays disabled if no dialog
            // was showing when the error arrived.
            activity.submitButton.setEnabled(true);
        }
        ToastUtils.showToast(activity, ErrorMessages.getErrorMessage(e));
    }
}
