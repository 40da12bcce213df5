/*
 * Background task that asks the server to close a video consult, given its id and mode, and then
 * passes the outcome to an optional listener. call runs closeVideoConsult off the UI thread. When
 * it finishes, the progress task base does its own success or exception handling first, and then
 * the listener's matching method runs.
 */
package com.talvetor.guahao.video;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

public class CancelVideoTask extends ProgressAsyncTask {

    private long videoId;
    private int mode;

    private ActionResultListener listener;

    @Inject
    ServerApi mStub;

    protected CancelVideoTask(Activity context, long id, int mode, ActionResultListener listener) {
        super(context);
        this.videoId = id;
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return closeVideoConsult();
    }

    public String closeVideoConsult() throws OperationFailedException, JSONException {

        // The server call's return value is not used. A normal run therefore always hands null to
        // onSuccess and on to the listener.
        mStub.closeVideoConsult(videoId, mode);

        return null;
    }

    protected void handleResult(String result) throws PackageManager.NameNotFoundException {

        // The base progress task finishes its own success handling before the listener hears about
        // it.
        super.onSuccess(result);

        // A null listener is allowed, and the task then only closes the consult.
        if (listener != null) {
            listener.onSuccess(result);
        }

    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        // This cast holds because closeVideoConsult only ever returns null.
        handleResult((String) result);
    }

    @Override
    protected void onException(Exception e) {
        // Base exception handling runs first, and the listener then receives the same exception.
        super.onException(e);

        if (listener != null) {
            listener.onFailure(e);
        }
    }
}
