/*
 * Asks the server whether the user may start an expert consultation with the activity's doctor,
 * then acts on the answer. call passes the doctor's user id, doctor id and name plus fixed
 * arguments to the activity's mStub.checkConsultLimit, and the Integer it returns reaches
 * onSuccess. A status of 0 opens SubmitExpertConsultActivity with the doctor and the consult
 * type's fee and id. Any other value only shows a toast.
 */
package com.talvetor.guahao.consult;

import android.content.pm.PackageManager;

import com.talvetor.guahao.consult.expert.SubmitExpertConsultActivity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;

import org.json.JSONException;

class ConsultExpertStatusTask extends ProgressAsyncTask {

	final ConsultExpertActivity activity;

	public ConsultExpertStatusTask(ConsultExpertActivity activity) {
		super(activity, false, true);
		this.activity = activity;
	}

	@Override
	public Object call() throws OperationFailedException, JSONException {
		return loadConsultStatus();
	}

	public Integer loadConsultStatus() throws OperationFailedException, JSONException {
		return activity.mStub.checkConsultLimit(
				activity.doctor.getDoctorUserId(),
				activity.doctorId,
				activity.doctor.getDoctorName(), "1", 0);
	}

	@Override
	protected void onSuccess(Object what)
			throws PackageManager.NameNotFoundException {
		Integer status = (Integer) what;
		handleConsultStatus(status);
	}

	protected void handleConsultStatus(Integer status)
			throws PackageManager.NameNotFoundException {
		// Base success handling runs before either navigation or the toast.
		super.onSuccess(status);
		if (status == 0) {
			activity.startActivity(SubmitExpertConsultActivity.createIntent(
					activity, activity.doctorId,
					activity.doctor.getDoctorUserId(),
					activity.doctor.getDoctorName(),
					activity.consultType.getFee0(), activity.consultTypeId));
		} else {
			// Any nonzero status ends here, whatever its value.
			ToastUtils.showToast(activity, "您暂不能咨询该医生");
		}
	}
}
