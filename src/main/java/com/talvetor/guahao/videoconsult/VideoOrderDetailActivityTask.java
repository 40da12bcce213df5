/*
 * Loads a video order detail by consult id and reports it to a VideoOrderDetailListener. call
 * fetches through the ServerApi stub. On success the base class's handling runs before the
 * listener gets the entity; on failure the base exception handling runs before the listener gets
 * the error.
 */
package com.talvetor.guahao.videoconsult;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

public class VideoOrderDetailActivityTask extends ProgressAsyncTask {

	@Inject
	ServerApi mStub;

	private long consultId;
	/**
	 * May be null; both outcomes then run only the base class handling.
	 */
	private VideoOrderDetailListener listener;

	@Override
	public Object call() throws OperationFailedException, JSONException {
		// loadOrderDetail is the background fetch. Its exceptions go to onException.
		return loadOrderDetail();
	}

	@Override
	protected void onSuccess(Object t) throws PackageManager.NameNotFoundException {
		// The cast holds because call returns the VideoOrderDetailEntity from loadOrderDetail.
		deliverDetail((VideoOrderDetailEntity) t);
	}

	public VideoOrderDetailActivityTask(Activity activity, long consultId, VideoOrderDetailListener listener) {
		super(activity);
		this.consultId = consultId;
		this.listener = listener;
	}

	public VideoOrderDetailEntity loadOrderDetail() throws OperationFailedException, JSONException {
		VideoOrderDetailEntity info = mStub.getVideoOrderDetail(consultId);
		return info;
	}

	protected void deliverDetail(VideoOrderDetailEntity t)
			throws PackageManager.NameNotFoundException {
		super.onSuccess(t);
		if (listener != null) {
			listener.onDetailLoaded(t);
		}
	}

	@Override
	protected void onException(Exception e) {
		super.onException(e);
		if (listener != null) {
			listener.onDetailError(e);
		}
	}
}
