/*
 * Posts a consult comment to the server from a background thread and reports back to
 * VideoConsultEvaluateActivity. The activity's isSubmitting flag is true while the task runs.
 * Success clears the flag, hides the loading view, sets RESULT_OK and finishes the activity.
 * Failure clears the flag, hides the loading view and shows the exception's message as a toast.
 */
package com.talvetor.guahao.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import com.talvetor.guahao.consult.before.ConsultComment;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ToastUtils;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class SubmitEvaluateTask extends RoboAsyncTask<String> {
    final VideoConsultEvaluateActivity activity;
    private ConsultComment request;

    protected SubmitEvaluateTask(VideoConsultEvaluateActivity activity, Context context, ConsultComment request) {
        super(context);
        this.activity = activity;
        this.request = request;
    }

    @Override
    public String call() throws OperationFailedException, JSONException {
        return submitEvaluation();
    }

    public String submitEvaluation() throws OperationFailedException, JSONException {

        // The activity already raised the flag when it queued the task.
        activity.isSubmitting = true;

        // The server's reply is not kept, and the method always returns null, so a normal return
        // is the only sign of success.
        activity.mStub.submitConsultComment(this.request);

        return null;
    }

    @Override
    protected void onSuccess(String result) throws PackageManager.NameNotFoundException, OperationFailedException {
        this.handleResult(result);

    }

    protected void handleResult(String result) throws PackageManager.NameNotFoundException, OperationFailedException {

        activity.isSubmitting = false;
        activity.loadingView.setVisibility(View.GONE);
        // The result is set before finish so that the calling screen receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);
        // The activity stays open on failure, with isSubmitting cleared just as on success.
        activity.isSubmitting = false;
        ToastUtils.showToast(activity, e.getMessage());
        activity.loadingView.setVisibility(View.GONE);
    }
}
