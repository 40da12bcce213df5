/*
 * Sends user feedback text, contact and email through the injected ServerApi on a worker thread.
 * The server's answer is discarded and null is passed on. On success it runs the base success
 * handling, toasts a confirmation through getActivity() and finishes FeedbackActivity. Failures go
 * to the inherited ProgressAsyncTask handling, since no onException is overridden here.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;

import org.json.JSONException;

class SubmitFeedbackTask extends ProgressAsyncTask<String> {
    @Inject private ServerApi mStub;
    final FeedbackActivity activity;
    private String content;
    private String contact;
    private String email;

    @Override public String call() throws OperationFailedException, JSONException {
        return submitFeedback();
    }

    @Override protected void onSuccess(String s) throws PackageManager.NameNotFoundException {
        onFeedbackSubmitted(s);
    }

    protected SubmitFeedbackTask(FeedbackActivity activity, Activity context, String content,
                                 String contact, String email) {
        super(context);
        this.activity = activity;
        this.content = content;
        this.contact = contact;
        this.email = email;
    }

    public String submitFeedback() throws OperationFailedException,
                                      JSONException {
        // A failure surfaces as a thrown exception, which skips onSuccess and so keeps the
        // activity open.
        mStub.submitUserFeedback(content, contact, email);
        return null;
    }

    protected void onFeedbackSubmitted(String msg)
            throws PackageManager.NameNotFoundException {
        super.onSuccess(msg);
        ToastUtils.showToast(getActivity(), "发送反馈成功");
        activity.finish();
    }
}
