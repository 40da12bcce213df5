/*
 * Asks the server to send a check code to a phone number and reports back through an optional
 * TaskCallback. onPreExecute sets the progress message, call sends the code with the given type,
 * and onSuccess hands on the result. On failure, the exception's own message is shown as a toast.
 */
package com.talvetor.guahao.upload;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import org.json.JSONException;

public class SendCodeTask<E> extends ProgressAsyncTask<E> {
    private String phone = "";
    private TaskCallback<E> callback;
    private int type = 0;
    private Activity activity;

    public SendCodeTask(Activity activity, String phone, int type) {
        super(activity, false);
        this.activity = activity;
        this.phone = phone;
        this.type = type;
    }

    public void setCallback(TaskCallback<E> callback) {
        // The callback is optional and can be set any time before onSuccess runs; without one,
        // success is silent.
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Runs after the base onPreExecute, then replaces the progress text with the code-sending
        // string from resources.
        this.setMessage2(activity.getString(R.string.tasks_getting_code));
    }

    @Inject
    protected ServerApi mStub;

    @Override
    public E call() throws OperationFailedException, JSONException {
        // The result is always null. Success only means sendContactCheckCode returned without throwing.
        mStub.sendContactCheckCode(phone, type);
        return null;
    }

    @Override
    public void onSuccess(E t) throws PackageManager.NameNotFoundException {
        super.onSuccess(t);
        if (callback != null) {
            callback.onResult2(t);
        }
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);
        // Shows e.getMessage() directly, unlike CaseHistoryUploadTask, which maps the exception
        // through ErrorMessages.
        ToastUtils.showToast(activity, e.getMessage());
    }

}
