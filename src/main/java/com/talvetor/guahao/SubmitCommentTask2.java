/*
 * Submits a CommentReqEntity through activity.mStub in the background. On success it sets
 * RESULT_OK with the request's order id, opens the case history and finishes
 * AddOrderCommentActivity.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.Intent;

import com.talvetor.guahao.server.entity.CommentReqEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

class SubmitCommentTask2 extends ProgressAsyncTask {
    final AddOrderCommentActivity activity;
    private CommentReqEntity commentRequest;

    protected SubmitCommentTask2(AddOrderCommentActivity activity, Activity context,
            CommentReqEntity commentRequest) {
        super(context);
        this.activity = activity;
        this.commentRequest = commentRequest;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return submitComment();
    }

    /**
     * This override does not call super.onSuccess, so any base success handling in
     * ProgressAsyncTask is skipped.
     */
    @Override
    public void onSuccess(Object result) {
        onCommentSubmitted((String) result);
    }

    public String submitComment() throws OperationFailedException, JSONException {
        // The call's return value is dropped and null is returned, so failures reach the caller
        // only as exceptions.
        activity.mStub.submitComment(commentRequest);
        return null;
    }

    public void onCommentSubmitted(String msg) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(
                "com.talvetor.plat.changzhou.extra.ORDER_ID", commentRequest.getOrderId()));
        activity.openCaseHistory();
        activity.finish();
    }
}
