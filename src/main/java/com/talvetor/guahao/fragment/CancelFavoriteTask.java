/*
 * Removes one doctor from the favourites in the background, then shows a toast and asks
 * MyDoctorListFragment to reload. cancelFavorite ignores anything the server call returns and
 * yields null. onSuccess therefore receives null, and the cast to String accepts it.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;

import org.json.JSONException;

class CancelFavoriteTask extends ProgressAsyncTask {

	final MyDoctorListFragment fragment;
	private String doctorId;

	public CancelFavoriteTask(MyDoctorListFragment fragment, Activity activity, String doctorId) {
		super(activity);
		this.fragment = fragment;
		this.doctorId = doctorId;
	}

	public String cancelFavorite() throws OperationFailedException, JSONException {
		this.fragment.mStub.cancelDoctorFavorite(this.doctorId);
		return null;
	}

	@Override
	public Object call() throws OperationFailedException, JSONException {
		return this.cancelFavorite();
	}

	protected void showCancelResult(String result) throws PackageManager.NameNotFoundException {
		super.onSuccess(result);
		// Reached only when cancelDoctorFavorite returned without throwing. The toast says the
		// favourite was removed.
		ToastUtils.showToast(this.getActivity(), "取消收藏成功");
		this.fragment.refresh();
	}

	@Override
	protected void onSuccess(Object object) throws PackageManager.NameNotFoundException {
		String result = (String) object;
		this.showCancelResult(result);
	}
}
