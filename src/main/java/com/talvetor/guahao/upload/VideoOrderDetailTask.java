/*
 * Loads the detail of the first video consultation in a list from the server and reports it to a
 * VideoOrderDetailCallback. fetchOrderDetail asks ServerApi for the consult list and, if it has at
 * least one entry, fetches that entry's order detail. This task extends RoboAsyncTask directly
 * rather than ProgressAsyncTask. Errors go to the base handler and also to the callback's onError.
 */
package com.talvetor.guahao.upload;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.videoconsult.VideoConsultListEntity;
import com.talvetor.guahao.videoconsult.VideoOrderDetailEntity;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

public class VideoOrderDetailTask extends RoboAsyncTask {
    private VideoOrderDetailCallback callback;

    @Inject
    private ServerApi mStub;

    public VideoOrderDetailTask(Activity activity,
                                VideoOrderDetailCallback callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return fetchOrderDetail();
    }

    public VideoOrderDetailEntity fetchOrderDetail() throws OperationFailedException,
            JSONException {
        VideoConsultListEntity entity = mStub.getVideoConsultList(1, 10, new int[]{1});
        if (entity != null && entity.getConsults() != null && entity.getConsults().size() > 0) {
            // Only the first consult in the returned list is used; its consult id selects the
            // order detail.
            return mStub.getVideoOrderDetail(entity.getConsults().get(0).getConsultId());
        } else {
            // An empty or missing list is not an error: null goes through onSuccess and on to the
            // callback.
            return null;
        }
    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException, OperationFailedException {
        VideoOrderDetailEntity entity = (VideoOrderDetailEntity) result;
        deliverResult(entity);
    }

    protected void deliverResult(VideoOrderDetailEntity entity)
            throws PackageManager.NameNotFoundException, OperationFailedException {
        // The callback may receive null.
        if (callback != null) {
            callback.onDetailLoaded(entity);
        }
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);
        if (callback != null) {
            callback.onError(e);
        }
    }
}
