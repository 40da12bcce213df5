/*
 * Submits a doctor comment request and, once it succeeds, closes the comment screen with a
 * positive result. call() delegates to submitComment, which sends the request held since
 * construction through the activity's mStub. onSuccess forwards to onCommentSubmitted, which runs
 * the base-class success handling, shows a confirmation toast, sets RESULT_OK and finishes
 * DoctorCommentAddActivity.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.content.pm.PackageManager.NameNotFoundException;

import com.talvetor.guahao.server.entity.DoctorCommentReq;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;

import org.json.JSONException;

class CommentSubmitTask extends ProgressAsyncTask {
    final DoctorCommentAddActivity activity;
    private DoctorCommentReq       request;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return submitComment();
    }

    @Override
    public void onSuccess(Object feedbacks) throws NameNotFoundException {
        onCommentSubmitted((String) feedbacks);
    }

    protected CommentSubmitTask(DoctorCommentAddActivity activity, Activity context, DoctorCommentReq request) {
        super(context);
        this.activity = activity;
        this.request = request;
    }

    public String submitComment() throws OperationFailedException, JSONException {
        activity.mStub.submitDoctorComment(request);
        // The server call returns nothing to pass on, so the result is always null and
        // onCommentSubmitted receives a null string.
        return null;
    }

    public void onCommentSubmitted(String feedbacks) throws NameNotFoundException {
        super.onSuccess(feedbacks);
        ToastUtils.showToast(getActivity(), "投票成功！");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
