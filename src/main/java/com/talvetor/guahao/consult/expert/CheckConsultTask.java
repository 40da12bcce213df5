/*
 * Asks the server whether the patient may open a new consult with the doctor shown in
 * ExpertConsultDetailFragment, and opens the submit screen if allowed. call() runs the limit check
 * in the background. onSuccess passes the returned count to handleCheckResult.
 */
package com.talvetor.guahao.consult.expert;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;

import org.json.JSONException;

class CheckConsultTask extends ProgressAsyncTask {

	public CheckConsultTask(ExpertConsultDetailFragment fragment) {
		super(fragment.getActivity(), false, true);
		this.fragment = fragment;
	}

	final ExpertConsultDetailFragment fragment;

	@Override
	public Object call() throws OperationFailedException, JSONException {
		return loadUnreadCount();
	}

	@Override
	protected void onSuccess(Object t) throws PackageManager.NameNotFoundException {
		// The cast holds because call() always returns the Integer from loadUnreadCount.
		handleCheckResult((Integer) t);
	}

	public Integer loadUnreadCount() throws OperationFailedException, JSONException {
		return fragment.mStub.checkConsultLimit(fragment.doctor.getDoctorUserId(),
				fragment.expertId, fragment.doctor.getDoctorName(), "1", 0);
	}

	protected void handleCheckResult(Integer number)
			throws PackageManager.NameNotFoundException {
		// The base-class success handling runs first, because onSuccess is overridden to lead
		// here.
		super.onSuccess(number);
		// Zero means nothing blocks the consult; any other value only shows a refusal toast.
		if (number == 0) {
			// Example: a payStatus0 of 0 gives ask type 2, and any other value gives 0.
			int askType = fragment.entity.getPayStatus0() == 0 ? 2 : 0;
			Intent intent = SubmitExpertConsultActivity.createIntent(
					fragment.getActivity(), fragment.expertId, fragment.doctor
							.getDoctorId(), fragment.doctor.getDoctorName(),
					fragment.entity.getFee0(), askType);
			fragment.startActivity(intent);
		} else {
			ToastUtils.showToast(fragment.getActivity(), "您暂不能咨询该医生");
		}
	}
}
