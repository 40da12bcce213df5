/*
 * Loads the hospital navigation for one id in the background and passes it to a
 * ServerEntityCallback. call fetches it through the injected ServerApi held in mSutb. onSuccess
 * casts the result, and deliverResult runs the base success handling before calling back.
 */
package com.talvetor.guahao.upload;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.HospitalNavigationEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

public class ServerEntityTask extends ProgressAsyncTask {
	private String id;
	private ServerEntityCallback callback;

	@Inject
	ServerApi mSutb;

	public ServerEntityTask(Activity activity, String id,
			ServerEntityCallback callback) {
		super(activity);
		this.id = id;
		this.callback = callback;
	}

	@Override
	public Object call() throws OperationFailedException, JSONException {

		return loadHospitalNavigation();
	}

	public HospitalNavigationEntity loadHospitalNavigation()
			throws OperationFailedException, JSONException {
		return mSutb.getHospitalNavigation(id);
	}

	@Override
	protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
		HospitalNavigationEntity entity = (HospitalNavigationEntity)result;
		deliverResult(entity);
	}

	protected void deliverResult(HospitalNavigationEntity result)
			throws PackageManager.NameNotFoundException {
		super.onSuccess(result);
		// A null navigation still goes through the base success handling above but never reaches
		// the callback.
		if (result != null) {
			callback.onEntityLoaded(result);
		}
	}

}
