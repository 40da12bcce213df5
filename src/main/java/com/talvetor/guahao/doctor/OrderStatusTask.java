/*
 * Asks the server whether a video consult can be applied for on a doctor's schedule and adjusts
 * DoctorVideoApplyActivity by the returned flag. fromUser picks between two behaviours. When true,
 * after a user action, it shows a dialog or opens the application screen. When false, as in the
 * silent check ScheduleLoadTask starts, it only changes the tip texts and, for flag 2, the
 * buttons.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.view.View;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.plat.changzhou.R;

import org.json.JSONException;

/**
 * 查询医生状态
 *
 */
class OrderStatusTask extends ProgressAsyncTask {
    final DoctorVideoApplyActivity activity;
    private String doctorId;
    /**
     * Passed to checkCanApplyVideoConsult as the schedule identifier; ScheduleLoadTask supplies
     * the selected schedule's time value.
     */
    private long scheduleId;
    private boolean fromUser;

	@Override
	public Object call() throws OperationFailedException, JSONException {
        return loadOrderStatus();
    }

	@Override
	protected void onSuccess(Object arg0) throws NameNotFoundException {
        applyOrderStatus((ConsultResult)arg0);
    }

	protected OrderStatusTask(DoctorVideoApplyActivity activity,
			Activity context, String doctorId, long scheduleId, boolean fromUser) {
		super(context);
		this.activity = activity;
		this.doctorId = doctorId;
		this.scheduleId = scheduleId;
		this.fromUser = fromUser;
	}

	public ConsultResult loadOrderStatus() throws OperationFailedException, JSONException{
		return activity.mStub.checkCanApplyVideoConsult(doctorId, scheduleId);
	}

	protected void applyOrderStatus(ConsultResult result) throws NameNotFoundException{
		super.onSuccess(result);

		// Flags 1 and 3 give the close dialog or hidden tips, 2 an existing order, and 4 and 5 the
		// cancel dialog or hidden tips. Any other value gives the application screen or hidden
		// tips.
		int resultFlag = result.getFlag();

		if(resultFlag == 1){
			if(fromUser)
				activity.showCloseDialog(result.getMessage());
            else {
                activity.playingTipText.setVisibility(View.GONE);
                activity.playingTipHandText.setVisibility(View.GONE);
            }

		}

		else if(resultFlag == 2){
			// orderId is stored whichever value fromUser has.
			activity.orderId = result.getConsultId();
			if(fromUser)
				activity.showDetailDialog(result.getMessage());
            else {
                // Status 5 overrides the status ScheduleLoadTask set from 1 to 4, which is why
                // this silent check runs after that binding.
                activity.consultStatus = 5;
                activity.submitButton.setText("查看订单详情");
                activity.playingTipText.setVisibility(View.VISIBLE);
                activity.playingTipHandText.setVisibility(View.VISIBLE);
                activity.submitButtonHand.setText("查看订单详情");
                activity.submitButton.setBackgroundResource(R.drawable.home_guahao_blue_selector);
                activity.submitButtonHand.setBackgroundResource(R.drawable.home_guahao_blue_selector);
            }

		}

		else if(resultFlag == 3){
			if(fromUser)
				activity.showCloseDialog(result.getMessage());
            else {
                activity.playingTipText.setVisibility(View.GONE);
                activity.playingTipHandText.setVisibility(View.GONE);
            }

		}

		else if(resultFlag != 4 && resultFlag != 5){
			if(fromUser){
                Intent intent = DoctorApplyVideoActivity.createIntent(activity.getBaseContext(), activity.scheduleEntity);
                activity.startActivity(intent);
			}
			else {
                activity.playingTipText.setVisibility(View.GONE);
                activity.playingTipHandText.setVisibility(View.GONE);
            }

		}

		else {
			if(fromUser)
				activity.showCancelDialog(result.getMessage());
            else {
                activity.playingTipText.setVisibility(View.GONE);
                activity.playingTipHandText.setVisibility(View.GONE);
            }

		}
	}

    @Override
    protected void onException(Exception e) {
            super.onException(e);
    }
}
