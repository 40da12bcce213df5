/*
 * Background task that sends a status update for a video consult, identified by id, mode and type,
 * to the server. It then tells an optional StringResultListener how the update went. The progress
 * task base runs call off the UI thread and does its own success or exception handling before the
 * listener is called. NoopStringListener is one such listener and ignores both outcomes.
 */
package com.talvetor.guahao.video;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

public class VideoActionTask extends ProgressAsyncTask {

    private long videoId;
    private int mode;
    private int type;

    private StringResultListener listener;

    @Inject
    ServerApi mStub;

    protected VideoActionTask(Activity context, long id, int mode, int type, StringResultListener listener) {
        super(context);
        this.videoId = id;
        this.mode = mode;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return updateVideoStatus();
    }

    public String updateVideoStatus() throws OperationFailedException, JSONException {

        mStub.updateVideoStatus(videoId, mode, type);

        // The server reply is not used, so the listener's onSuccess always receives null.
        return null;
    }

    protected void handleResult(String result) throws PackageManager.NameNotFoundException {

        // Base success handling runs before the listener is told.
        super.onSuccess(result);

        if (listener != null) {
            listener.onSuccess(result);
        }

    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        // The cast only holds because updateVideoStatus returns a String or null.
        handleResult((String) result);
    }

    @Override
    protected void onException(Exception e) {
        // A null listener is skipped, leaving only the base exception handling.
        super.onException(e);

        if (listener != null) {
            listener.onFailure(e);
        }
    }
}
