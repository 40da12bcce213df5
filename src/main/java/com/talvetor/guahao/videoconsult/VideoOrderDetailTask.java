/*
 * Fetches a video order detail by consult id on a RoboAsyncTask and hands the entity or the error
 * to a VideoOrderDetailCallback. Unlike VideoOrderDetailActivityTask, success goes straight to the
 * callback with no base success step.
 */
package com.talvetor.guahao.videoconsult;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.exception.OperationFailedException;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

public class VideoOrderDetailTask extends RoboAsyncTask {

	@Inject
	ServerApi mStub;

	private long consultId;
	/**
	 * May be null; results and errors are then dropped after the base handling.
	 */
	private VideoOrderDetailCallback callback;

	@Override
	public Object call() throws OperationFailedException, JSONException {
		return loadDetail();
	}

	@Override
	protected void onSuccess(Object t) throws PackageManager.NameNotFoundException, OperationFailedException {
		deliverDetail((VideoOrderDetailEntity) t);
	}

	public VideoOrderDetailTask(Context context, long consultId, VideoOrderDetailCallback callback) {
		// The RoboAsyncTask constructor injects members from the context, which fills mStub before
		// call runs.
		super(context);
		this.consultId = consultId;
		this.callback = callback;
	}

	public VideoOrderDetailEntity loadDetail() throws OperationFailedException, JSONException {
		VideoOrderDetailEntity info = mStub.getVideoOrderDetail(consultId);
		return info;
	}

	protected void deliverDetail(VideoOrderDetailEntity t)
			throws PackageManager.NameNotFoundException, OperationFailedException {
		if (callback != null) {
			callback.onDetailLoaded(t);
		}
	}

	@Override
	protected void onException(Exception e) {
		super.onException(e);
		if (callback != null) {
			callback.onDetailError(e);
		}
	}
}
