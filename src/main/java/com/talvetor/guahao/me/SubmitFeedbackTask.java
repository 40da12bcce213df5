/*
 * Carries the feedback screen's three inputs from construction into mStub's submit call. call runs
 * submitFeedback, and onSuccess passes its null result to onFeedbackSubmitted.
 */
package com.talvetor.guahao.me;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;

import org.json.JSONException;

/**
 * Sends feedback content, contact and category through mStub.submitUserFeedback. On success, it closes the
 * feedback screen.
 */
class SubmitFeedbackTask extends ProgressAsyncTask {

    final  FeedbackActivity feedbackActivity;
    private String content;
    private String contact;
    private String category;


    /**
     * Supplied by injection rather than taken from feedbackActivity; the constructor does not set
     * it.
     */
    @Inject
    private ServerApi mStub;


    protected SubmitFeedbackTask(FeedbackActivity feedbackActivity, Activity activity,
                                 String content,String contact,String category) {
        super(activity);
        this.feedbackActivity = feedbackActivity;
        this.content = content;
        this.contact = contact;
        this.category = category;
    }

    public String submitFeedback() throws OperationFailedException, JSONException {
        mStub.submitUserFeedback(content,contact,category);
        // The method returns nothing useful, so onFeedbackSubmitted always receives null.
        return null;
    }
    @Override
    public Object call() throws OperationFailedException, JSONException {

        return this.submitFeedback();
    }

    @Override
    protected void onSuccess(Object t) throws PackageManager.NameNotFoundException {
        this.onFeedbackSubmitted((String) t);
    }

    protected void onFeedbackSubmitted(String result) throws PackageManager.NameNotFoundException {
        // The superclass's success handling runs before the toast is shown and before the screen
        // closes.
        super.onSuccess(result);
        ToastUtils.showToast(getActivity(), "发送反馈成功");
        // finish is reached only on success, so this class never closes the feedback screen after
        // a failed call.
        feedbackActivity.finish();
    }
}
