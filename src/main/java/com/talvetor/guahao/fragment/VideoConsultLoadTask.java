/*
 * Fetches the page of video consults given by the fragment's pageNo in the background, with the
 * fixed arguments 20 and the ints 0 to 5. On success the entity is posted to the fragment's
 * handler as message 0, which merges it. On failure the task redraws the held data itself and
 * clears isLoad, but only while the activity is on top.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Message;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ActivityVisibilityChecker;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.videoconsult.VideoConsultListEntity;

import org.json.JSONException;

class VideoConsultLoadTask extends ProgressAsyncTask{

	final MyVideoConsultListFragment fragment;
	/**
	 * Kept as a Context, both for its class name and as the Context passed to the visibility check
	 * in onException.
	 */
	private Context activity;

	protected VideoConsultLoadTask(MyVideoConsultListFragment fragment,
			Activity paramContext) {
		super(paramContext);
		this.fragment = fragment;
		this.activity = paramContext;
	}

	public VideoConsultListEntity loadVideoConsults() throws OperationFailedException,
			JSONException {
		VideoConsultListEntity videoConsultListEntity = this.fragment.mStub.getVideoConsultList(this.fragment.pageNo, 20,
				new int[] { 0, 1, 2, 3, 4, 5 });
		return videoConsultListEntity;
	}

	@Override
	public Object call() throws OperationFailedException, JSONException {
		return loadVideoConsults();
	}

	protected void deliverResult(VideoConsultListEntity videoConsultListEntity)
			throws PackageManager.NameNotFoundException {
		// Lets the ProgressAsyncTask base handle the result before it is forwarded.
		super.onSuccess(videoConsultListEntity);
		// The merge is queued as message 0 for VideoConsultHandler rather than done here. It
		// therefore runs after any message 1 posted earlier by a refresh.
		Message msg = new Message();
		msg.obj = videoConsultListEntity;
		msg.what = 0;
		this.fragment.hand.sendMessage(msg);
	}

	@Override
	protected void onSuccess(Object object) throws PackageManager.NameNotFoundException {
		VideoConsultListEntity videoConsultListEntity = (VideoConsultListEntity) object;
		deliverResult(videoConsultListEntity);
	}

	@Override
	protected void onException(Exception e) {
		super.onException(e);
		
		// Views are touched and isLoad cleared only while the screen of MyVideoConsultListFragment
		// is visible. In that case the old data is redrawn and the pull-to-refresh indicator stops.
		if (ActivityVisibilityChecker.isActivityOnTop(this.activity.getClass().getName(),
				this.activity)) {
			this.fragment.refreshView.onRefreshComplete();
			this.fragment.setViewVisible(this.fragment.videoConsultListEntity);
			this.fragment.adapter.setListEntity(this.fragment.videoConsultListEntity);
			this.fragment.adapter.notifyDataSetChanged();
			this.fragment.isLoad = false;
		}
	}

}
