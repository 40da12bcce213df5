/*
 * Background task that marks a video consult as read on the server, passing 0 as the second
 * argument, and returns the server's Boolean. On success that Boolean goes to handleResult. On
 * failure, no onException override exists here, so RoboAsyncTask's default handling applies.
 */
package com.talvetor.guahao.video;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.exception.OperationFailedException;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

public class VideoStatusTask extends RoboAsyncTask<Boolean> {

    private long videoId;

    public VideoStatusTask(Context activity, long id) {
        super(activity);
        this.videoId = id;
    }

    /**
     * Filled by injection rather than by the constructor, and it must be set before call runs.
     */
    @Inject
    ServerApi mStub;

    @Override
    public Boolean call() throws OperationFailedException, JSONException {
        return check();
    }

    public Boolean check() throws OperationFailedException, JSONException {

        return mStub.markVideoConsultRead(videoId, 0);
    }

    protected void handleResult(Boolean result) throws PackageManager.NameNotFoundException, OperationFailedException {

        // Nothing acts on the result.

    }

    @Override
    protected void onSuccess(Boolean result) throws PackageManager.NameNotFoundException, OperationFailedException {
        handleResult(result);
    }

}
