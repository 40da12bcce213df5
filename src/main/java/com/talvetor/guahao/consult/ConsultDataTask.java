/*
 * Loads a doctor's consultation list through the owning activity and applies it to the screen.
 * call gets a DoctorListResult of ConsultInfo from ConsultExpertActivity.initViews, and onSuccess
 * casts it back to that type. handleConsultData runs the base success handling first, then hands
 * the data to the activity and sets the history view's visibility. Failures go through the base
 * exception handling and are then shown as an error message.
 */
package com.talvetor.guahao.consult;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ErrorMessages;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

class ConsultDataTask extends ProgressAsyncTask {
	final ConsultExpertActivity activity;

	/**
	 * The activity receives the results, while context is only handed to the base task.
	 */
	protected ConsultDataTask(ConsultExpertActivity activity, Activity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public Object call() throws OperationFailedException, JSONException {
		return loadConsultData();
	}

	@Override
	protected void onSuccess(Object object)
			throws PackageManager.NameNotFoundException {
		@SuppressWarnings("unchecked")
		DoctorListResult<ConsultInfo> consultData = (DoctorListResult<ConsultInfo>) object;
		handleConsultData(consultData);
	}

	public DoctorListResult<ConsultInfo> loadConsultData()
			throws OperationFailedException, JSONException {
		return activity.initViews();
	}

	protected void handleConsultData(DoctorListResult<ConsultInfo> consultData)
			throws PackageManager.NameNotFoundException {
		super.onSuccess(consultData);
		activity.onDataLoaded(consultData);

		// A null list counts as empty, so the history view is hidden in both cases.
		if (consultData.getList() == null || consultData.getList().size() == 0) {
			activity.historyView.setVisibility(View.GONE);
		} else {
			activity.historyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onException(Exception e) {
		super.onException(e);
		activity.showError(ErrorMessages.getErrorMessage(e));
	}

}
