/*
 * Sends one doctor application with a type code to the server's updateDoctorApplyStatus in the
 * background behind the progress task. On success the base progress handling runs first, then the
 * optional ConsultRefreshListener is told to refresh, and only for type 1 is an attention
 * broadcast sent through the activity.
 */
package com.talvetor.guahao.consult;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

public class SubmitApplyTask extends ProgressAsyncTask {

	/**
	 * Filled by injection; the constructor does not assign it.
	 */
	@Inject
	ServerApi mSutb;

	private ConsultRefreshListener listener;

	private int type;
	private Activity activity;
	private DoctorApplyInfo applyInfo;

	public SubmitApplyTask(Activity context, DoctorApplyInfo info, int type,
			ConsultRefreshListener listener) {
		super(context);
		activity = context;
		applyInfo = info;
		this.type = type;
		this.listener = listener;
	}

	@Override
	public Object call() throws OperationFailedException, JSONException {
		return updateDoctorApplyStatus();
	}

	public String updateDoctorApplyStatus() throws OperationFailedException, JSONException {
		mSutb.updateDoctorApplyStatus(applyInfo, type);
		// The server call has no return value used here, so handleResult always receives null.
		return null;
	}

	@Override
	protected void onSuccess(Object returnVal)
			throws PackageManager.NameNotFoundException {
		handleResult((String) returnVal);
	}

	protected void handleResult(String returnVal) throws PackageManager.NameNotFoundException {
		super.onSuccess(returnVal);
		notifyRefresh();
		// 关注成功发送广播
		if(type == 1){
			activity.sendBroadcast(new Intent("com.talvetor.guahao.fragment.HomeAppointmentFragment.ATTENTION_ACTION"));
		}
	}

	@Override
	protected void onException(Exception e) {
		super.onException(e);
	}

	private void notifyRefresh() {
		// The listener is optional; when it is null nothing is refreshed.
		if (listener != null) {
			listener.onRefresh();
		}
	}
}
