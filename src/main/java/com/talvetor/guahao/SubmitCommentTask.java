/*
 * Posts a comment for an order in the background. On success it finishes the comment screen with
 * RESULT_OK and puts the comment's order id in the result as an extra.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.Intent;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.CommentReqEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

class SubmitCommentTask extends ProgressAsyncTask {

	final AddOrderMissCommentActivity activity;
	private CommentReqEntity comment;

	/**
	 * Injected field. submitComment dereferences it.
	 */
	@Inject
	private ServerApi mStub;

	protected SubmitCommentTask(AddOrderMissCommentActivity activity, Activity context,
			CommentReqEntity comment) {
		super(context);
		this.activity = activity;
		this.comment = comment;
	}

	@Override
	public Object call() throws OperationFailedException, JSONException {
		return submitComment();
	}

	@Override
	public void onSuccess(Object t) {
		returnOrderId((String) t);
	}

	public String submitComment() throws OperationFailedException, JSONException {
		mStub.submitComment(comment);
		return null;
	}

	public void returnOrderId(String t) {

		// submitComment always returns null, so the order id is taken from the comment entity
		// rather than from t.
		Intent intent = new Intent().putExtra("com.talvetor.plat.changzhou.extra.ORDER_ID",
				comment.getOrderId());
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();

	}

}
