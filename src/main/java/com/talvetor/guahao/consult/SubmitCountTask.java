/*
 * Asks the server how many consults remain for the activity's doctor, then stores the count on the
 * activity and applies it to the submit button.
 */
package com.talvetor.guahao.consult;

import android.content.Context;

import com.talvetor.plat.changzhou.R;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class SubmitCountTask extends RoboAsyncTask {

	final ConsultDoctorChatActivity activity;

	protected SubmitCountTask(ConsultDoctorChatActivity context, Context context2) {
		super(context2);
		activity = context;
	}

	@Override
	public Object call() throws JSONException {
		return loadCount();
	}

	public Integer loadCount() throws JSONException {
		Integer result = 0;
		result = activity.mStub.getDoctorConsultCount(activity.consultMessage.get_doctorId());
		return result;
	}

	@Override
	protected void onSuccess(Object t) {
		updateSubmitButton((Integer) t);
	}

	protected void updateSubmitButton(Integer result) {
		activity.consultType = result;
		// The button is enabled only for a count above 0, e.g. 2 enables it while 0 disables it;
		// the label shows the count either way.
		if (activity.consultType > 0) {
			activity.consultButton.setEnabled(true);
		} else {
			activity.consultButton.setEnabled(false);
		}
		activity.consultButton.setText(activity.getResources().getString(R.string.go_submit,
				activity.consultType));
	}
}
