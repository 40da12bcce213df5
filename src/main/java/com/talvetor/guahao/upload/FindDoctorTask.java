/*
 * Looks up one doctor by id in the background and reports the result to a FindDoctorCallback. call
 * runs findDoctor against the injected ServerApi. onSuccess casts the result, and deliverResult
 * runs the base success handling and then calls back when a doctor came back.
 */
package com.talvetor.guahao.upload;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.FindDoctorEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

public class FindDoctorTask extends ProgressAsyncTask {
	private String doctorId;
	private FindDoctorCallback callback;

	@Inject
	ServerApi mStub;

	public FindDoctorTask(Activity activity, String id,FindDoctorCallback callback) {
		super(activity);
		this.doctorId = id;
		this.callback = callback;
	}

	@Override
	public Object call() throws OperationFailedException, JSONException {
		return findDoctor();
	}

	public FindDoctorEntity findDoctor() throws OperationFailedException, JSONException {
		return mStub.findDoctor(doctorId);
	}

	@Override
	protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
		FindDoctorEntity entity = (FindDoctorEntity)result;
		deliverResult(entity);
	}

	protected void deliverResult(FindDoctorEntity result)
			throws PackageManager.NameNotFoundException {
		// The base handling runs before the callback, and it also runs when the result is null, in
		// which case the callback is not called.
		super.onSuccess(result);
		if (result != null) {
			callback.onDoctorFound(result);
		}
	}

}
