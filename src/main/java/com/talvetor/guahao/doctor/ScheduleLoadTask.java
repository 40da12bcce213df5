/*
 * Loads a doctor's video schedule and binds it into DoctorVideoApplyActivity: doctor details,
 * online state, price, button state and schedule text. bindSchedule first stores the entity as
 * activity.scheduleEntity, takes the first schedule as activity.selectedSchedule and derives
 * activity.consultStatus from it. For a logged-in user it then starts a silent OrderStatusTask,
 * which may override the status and button labels, so that start must stay after the button setup.
 * ScheduleMarkTask reruns this task to refresh the screen.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.content.pm.PackageManager.NameNotFoundException;
import android.view.View;

import com.talvetor.guahao.message.StringUtils;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ElargeUrlUtils;
import com.talvetor.guahao.util.FormatUtils;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.video.VideoScheduleEntity;
import com.talvetor.plat.changzhou.R;

import org.json.JSONException;

/**
 * 查询医生排班信息
 *
 */
class ScheduleLoadTask extends ProgressAsyncTask {
    final DoctorVideoApplyActivity activity;
    private String doctorId;
    private int dayOffset;
	private int timeSlot;

	@Override
	public Object call() throws OperationFailedException, JSONException {
        return loadSchedule();
    }

	@Override
	protected void onSuccess(Object arg0) throws NameNotFoundException {
        bindSchedule((VideoScheduleEntity)arg0);
    }

	/**
	 * timeSlot comes before dayOffset here, and loadSchedule passes them to getVideoSchedule in
	 * that same order.
	 */
	protected ScheduleLoadTask(DoctorVideoApplyActivity activity,
			Activity context, String doctorId, int timeSlot, int dayOffset) {
		super(context);
		this.activity = activity;
		this.doctorId = doctorId;
		this.timeSlot = timeSlot;
		this.dayOffset = dayOffset;
	}

	public VideoScheduleEntity loadSchedule() throws OperationFailedException, JSONException{
		return activity.mStub.getVideoSchedule(doctorId, timeSlot , dayOffset);
	}

	protected void bindSchedule(VideoScheduleEntity entity) throws NameNotFoundException{
		super.onSuccess(entity);

		activity.scheduleEntity = entity;

		activity.expertNameText.setText(entity.getDoctorName());
		activity.expertTechText.setText(entity.getTitle());
		activity.expertHospitalText.setText(entity.getRemark());
		activity.expertDeptText.setText(entity.getDepartment());
		// The head image URL comes from the entity's hospital field via
		// ElargeUrlUtils.elargeUrlCopy; a null value leaves the image view untouched.
		if(entity.getHospital() != null)
		com.image.loader.ImageLoader.getInstance(activity).displayImage(ElargeUrlUtils.elargeUrlCopy(entity.getHospital()), activity.expertHeadImage);

		// 获得是否在线的状态
		if (entity.getCount() == 1) {
			activity.onlineStatusText.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.doctor_online));
			activity.onlineStatusText.setText("医生在线");
		} else {
			activity.onlineStatusText.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.doctor_offline));
			activity.onlineStatusText.setText("医生离线");
		}

		// 如果排班list为空，该专家无排班情况
		if(entity.getSchedules() != null && entity.getSchedules().size() > 0){
			// Only the first schedule is used; later entries play no part in price, buttons or
			// status.
			activity.selectedSchedule = entity.getSchedules().get(0);

			// 显示价格
			activity.priceTitleText.setVisibility(View.VISIBLE);
			activity.priceValueText.setVisibility(View.VISIBLE);
			// The total is turned into a string for StringUtils.fenToYuan, then formatted with the
			// rank into video_price.
			activity.priceValueText.setText(activity.getString(R.string.video_price, StringUtils.fenToYuan("" + activity.selectedSchedule.getTotal()), activity.selectedSchedule.getRank()));

			// These click listeners are set only when a schedule exists; the empty branch never
			// sets them.
			activity.arrangementLayout.setOnClickListener(activity);
			activity.remainingPlacesText.setOnClickListener(activity);

			// A limit of 0 hides the free-pay image; any other limit shows it, loading the image
			// from the schedule's room value.
			if(activity.selectedSchedule.getLimit() == 0){
        		activity.freePayImage.setVisibility(View.GONE);
        	}
			else{
        		activity.freePayImage.setVisibility(View.VISIBLE);
        		activity.imageLoader.displayImage(activity.selectedSchedule.getRoom(), activity.freePayImage);
        	}

			// Both branches set the line and colours explicitly because bindSchedule can run again
			// on the same views after a reload.
			if(activity.selectedSchedule.getRemaining() == 0){
				activity.cancelLine.setVisibility(View.VISIBLE);
				activity.priceTitleText.setTextColor(activity.getResources().getColor(R.color.light_gray));
				activity.priceValueText.setTextColor(activity.getResources().getColor(R.color.light_gray));
			}
			else{
				activity.cancelLine.setVisibility(View.GONE);
				activity.priceTitleText.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
				activity.priceValueText.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
			}

			// Weekday 1 gives status 1 when remaining is 0, else 2. Otherwise slot 1 gives 3 with
			// the disabled background, and any other slot gives 4; for example weekday 2 with slot
			// 1 yields 3.
			if(activity.selectedSchedule.getWeekday() == 1){
				activity.submitButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.home_guahao_blue_selector));
				activity.submitButtonHand.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.home_guahao_blue_selector));
				if(activity.selectedSchedule.getRemaining() == 0){
					activity.consultStatus = 1;
					activity.submitButton.setText("立即视频");
					activity.submitButtonHand.setText("立即视频");
				}else{
					activity.consultStatus = 2;
					activity.submitButton.setText("立即购买");
					activity.submitButtonHand.setText("立即购买");
				}
			}
			else{
				if(activity.selectedSchedule.getSlot() == 1){
					activity.consultStatus = 3;
					activity.submitButton.setText("已设置提醒");
					activity.submitButtonHand.setText("已设置提醒");
					activity.submitButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_unable));
					activity.submitButtonHand.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_unable));
				}else{
					activity.consultStatus = 4;
					activity.submitButton.setText("设置在线提醒");
					activity.submitButtonHand.setText("设置在线提醒");
					activity.submitButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.home_guahao_blue_selector));
					activity.submitButtonHand.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.home_guahao_blue_selector));
				}
			}

			activity.remainingPlacesText.setVisibility(View.VISIBLE);
			// The places label is formatted with the schedule's booked value.
			activity.remainingPlacesText.setText(activity.getString(R.string.video_remaining_places, activity.selectedSchedule.getBooked()));
			String scheduleInfo = activity.selectedSchedule.getStartTime()+"\t"+ FormatUtils.getWeekdayOfIndex(activity.selectedSchedule.getIndex())+"\t"+activity.selectedSchedule.getEndTime()+" - "+activity.selectedSchedule.getNote();
			activity.arrangementText.setText(scheduleInfo);

			// 只有在用户登录的情况下，再查询医生当前的订单状态
			if(activity.mStub.isLoggedIn()){
				// Passing false keeps the check silent, so it adjusts tips or switches to the
				// order-detail state instead of showing dialogs.
				new OrderStatusTask(activity, activity, doctorId, activity.selectedSchedule.getTime(), false).execute();
			}
		}
		else{
			// With no schedules the arrangement row is hidden, the consult-time tip shown, and
			// both buttons keep the buy label but stop accepting clicks.
			activity.arrangementLayout.setVisibility(View.GONE);
			activity.consultTimeTipText.setVisibility(View.VISIBLE);
			activity.submitButton.setText("立即购买");
			activity.submitButton.setClickable(false);
			activity.submitButtonHand.setText("立即购买");
			activity.submitButtonHand.setClickable(false);
		}
	}

    @Override
    protected void onException(Exception e) {
            super.onException(e);
    }
}
