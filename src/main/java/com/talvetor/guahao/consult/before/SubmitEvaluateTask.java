/*
 * Sends a ConsultComment through the evaluate activity's stub on a RoboAsyncTask worker and
 * reports back to that activity. call runs submit; onSuccess passes submit's null result to
 * onSubmitted, which hides the loading bar, sets RESULT_OK and finishes the activity. onException
 * instead shows the error message as a toast and hides the bar, leaving the activity open for
 * another attempt.
 */
package com.talvetor.guahao.consult.before;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.guahao.server.exception.OperationFailedException;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class SubmitEvaluateTask extends RoboAsyncTask {

	private ConsultComment comment;
	final ConsultEvaluateActivity activity;

	@Override
	public Object call() throws OperationFailedException, JSONException {
		return submit();
	}

	@Override
	protected void onSuccess(Object t) throws PackageManager.NameNotFoundException,
			OperationFailedException {
		// The cast accepts null, which is all submit returns.
		onSubmitted((String) t);
	}

	protected SubmitEvaluateTask(ConsultEvaluateActivity activity,
			Context context, ConsultComment comment) {
		super(context);
		this.activity = activity;
		this.comment = comment;
	}

	public String submit() throws OperationFailedException, JSONException {
		// Already raised by the activity when it queued the task. Cleared again in both onSubmitted
		// and onException, so the flag drops whether or not the call succeeds.
		activity.submitting = true;
		// Any failure thrown here skips onSuccess and goes to onException.
		activity.mStub.submitConsultComment(comment);
		return null;
	}

	protected void onSubmitted(String s) throws PackageManager.NameNotFoundException,
			OperationFailedException {
		activity.submitting = false;
		activity.loadingBar.setVisibility(View.GONE);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	protected void onException(Exception e) {
		super.onException(e);
		activity.submitting = false;
		ToastUtils.showToast(activity, e.getMessage());
		activity.loadingBar.setVisibility(View.GONE);
	}

}
