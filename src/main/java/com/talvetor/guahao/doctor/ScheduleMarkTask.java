/*
 * Sets an online reminder for a doctor and then reloads the doctor's schedule so the screen
 * reflects it. markSchedule calls setDoctorOnlineRemind and returns null, so startScheduleTask
 * always receives null. startScheduleTask then starts a new ScheduleLoadTask with time slot 1 and
 * day offset 1, whose binding redraws DoctorVideoApplyActivity.
 */
package com.talvetor.guahao.doctor;

import android.content.pm.PackageManager.NameNotFoundException;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

/**
 * 标记医生排班状态
 *
 */
class ScheduleMarkTask extends ProgressAsyncTask {
    final DoctorVideoApplyActivity activity;
    private String doctorId;
    private long orderId;

	@Override
	public Object call() throws OperationFailedException, JSONException {
        return markSchedule();
    }

	@Override
	protected void onSuccess(Object arg0) throws NameNotFoundException {
        startScheduleTask((Integer)arg0);
    }

	protected ScheduleMarkTask(DoctorVideoApplyActivity activity,
			String doctorId, long orderId) {
		// The activity doubles as the progress context.
		super(activity);
		this.activity = activity;
		this.doctorId = doctorId;
		this.orderId = orderId;
	}

	public Integer markSchedule() throws OperationFailedException, JSONException{
		activity.mStub.setDoctorOnlineRemind(doctorId, orderId);
		return null;
	}

	protected void startScheduleTask(Integer result) throws NameNotFoundException{
		super.onSuccess(result);

		new ScheduleLoadTask(activity, activity, doctorId, 1, 1).execute();
	}

}
