/*
 * Applies one second of the resend countdown to the verify screen, reading and decrementing the
 * static VerifyBaseActivity.secondsLeft. A tick at 60 disables sending and shows the counter,
 * later ticks show the value and count down, and a tick at zero restores the send controls, resets
 * the count to 60 and cancels the shared timer.
 */
package com.talvetor.guahao;

import android.text.Html;
import android.view.View;

import com.talvetor.plat.changzhou.R;

/**
 * 更新时间
 * 
 * 
 */
class CountdownUiUpdater implements Runnable {

	final CountdownTask task;

	CountdownUiUpdater(CountdownTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.resendMessagesView.setVisibility(View.VISIBLE);

		// 判断定时器的值是否是零
		if (VerifyBaseActivity.secondsLeft == 0) {
			task.activity.timeLeftView.setVisibility(View.GONE);
			// 到这个时候，重发短信按钮和重新发送按钮的状态如果是相反的，根据实际情况，更新他们的状态
			if (task.activity.getValidateCodeButton.getVisibility() == View.VISIBLE) {
				task.activity.resendMessagesView.setVisibility(View.GONE);
				task.activity.getValidateCodeButton.setClickable(true);
				task.activity.getValidateCodeButton
						.setBackgroundDrawable(task.activity.getResources()
								.getDrawable(
										R.drawable.common_blue_long_btn_selector));
			}
			task.activity.resendMessagesView.setText(Html
					.fromHtml("<u>重发短信</u>"));
			task.activity.resendMessagesView.setTextColor(task.activity
					.getResources().getColor(R.color.disease_situation_item02));
			task.activity.resendMessagesView.setEnabled(true);

			// Reset so that a later countdown again starts at 60.
			VerifyBaseActivity.secondsLeft = 60;

			VerifyBaseActivity.countdownTimer.cancel();
		} else {
			if (VerifyBaseActivity.secondsLeft == 60) {
				task.activity.resendMessagesView.setEnabled(false);
				task.activity.timeLeftView.setVisibility(View.VISIBLE);
				task.activity.getValidateCodeButton.setClickable(false);
				task.activity.getValidateCodeButton
						.setBackgroundDrawable(task.activity.getResources()
								.getDrawable(
										R.drawable.common_blue_long_btn_disabled));
				// 时间到60时只要把这两个按钮都变为不可用，并把定时器和倒计时按钮显示出来
				task.activity.timeLeftView.setText(String.valueOf(VerifyBaseActivity.secondsLeft));
				task.activity.resendMessagesView.setText("秒后重新发送");
				task.activity.resendMessagesView.setTextColor(task.activity
						.getResources().getColor(R.color.report_list_gray));

				VerifyBaseActivity.secondsLeft--;
			} else {
				// 发送验证码按钮不可用
				task.activity.getValidateCodeButton.setClickable(false);
				task.activity.getValidateCodeButton
						.setBackgroundDrawable(task.activity.getResources()
								.getDrawable(
										R.drawable.common_blue_long_btn_disabled));
				task.activity.timeLeftView.setVisibility(View.VISIBLE);
				task.activity.timeLeftView.setText(String.valueOf(VerifyBaseActivity.secondsLeft));
				task.activity.resendMessagesView.setText("秒后重新发送");
				task.activity.resendMessagesView.setTextColor(task.activity
						.getResources().getColor(R.color.report_list_gray));

				VerifyBaseActivity.secondsLeft--;
			}

		}
	}

}
