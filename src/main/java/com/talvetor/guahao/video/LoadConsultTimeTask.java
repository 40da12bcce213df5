/*
 * Background task that sends the list of users online in a consult to the server and receives the
 * consult's timing. It hands that timing to an optional ConsultTimeCallback. The progress task
 * base runs call off the UI thread. onSuccess and onException run afterwards, and each does the
 * base handling before the callback. ConfTimeListener implements that callback and applies the
 * timing to the conference.
 */
package com.talvetor.guahao.video;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.util.List;

import org.json.JSONException;

public class LoadConsultTimeTask extends ProgressAsyncTask {

    private long consultId;
    /**
     * The list is held by reference, so its contents at the moment call runs are what gets sent.
     */
    private List<VideoUserInfo> users;
    private ConsultTimeCallback callback;

    @Inject
    ServerApi mStub;

    protected LoadConsultTimeTask(Activity context, long id, List<VideoUserInfo> users, ConsultTimeCallback callback) {
        super(context);
        this.consultId = id;
        this.users = users;
        this.callback = callback;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return createConsultTime();
    }

    public VideoConsultTimeEntity createConsultTime() throws OperationFailedException, JSONException {

        // The reply may be null, and ConfTimeListener checks for that before using it.
        return mStub.reportVideoOnlineStaff(consultId, users);
    }

    protected void handleResult(VideoConsultTimeEntity result) throws PackageManager.NameNotFoundException {

        // Base success handling runs before the callback is told.
        super.onSuccess(result);

        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        // Valid only because createConsultTime returns a VideoConsultTimeEntity or null.
        handleResult((VideoConsultTimeEntity) result);
    }

    @Override
    protected void onException(Exception e) {
        // A null callback is skipped, leaving only the base exception handling.
        super.onException(e);

        if (callback != null) {
            callback.onFailure(e);
        }
    }
}
