/*
 * Sends a verification code in the background and, on success, switches VerifyBaseActivity to
 * code-entry mode and starts the resend countdown. call runs sendValidateCode, onSuccess passes
 * the result to handleSendSuccess, and onException goes through the activity's
 * onSendCodeException, which calls back into handleSendFailure. Both paths reset the activity's
 * static countdownTimer and countdownTask.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class ValidateCodeTask extends ProgressAsyncTask {

	final VerifyBaseActivity verifyActivity;

	private String phoneNumber;

	@Override
	public Object call() throws OperationFailedException, JSONException {
		return sendValidateCode();
	}

	@Override
	public void onSuccess(Object t)
			throws PackageManager.NameNotFoundException {
		handleSendSuccess((String) t);
	}

	protected ValidateCodeTask(VerifyBaseActivity activity,
			Activity context, String phoneNumber) {
		super(context);
		this.verifyActivity = activity;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		setMessage2("正在获取验证码...");
	}

	public String sendValidateCode()
			throws OperationFailedException, JSONException {
		// requestType -1 calls sendOrderCheckCode with the activity's ids. Any other value is passed to
		// sendCheckCode together with the number.
		if (verifyActivity.requestType == -1) {
			verifyActivity.mStub.sendOrderCheckCode(
					verifyActivity.patientId,
					verifyActivity.hospitalId,
					verifyActivity.shiftCaseId);
		} else {
			verifyActivity.mStub.sendCheckCode(phoneNumber,
					verifyActivity.requestType);
		}
		// The send calls yield nothing to use, so onSuccess receives null cast to String.
		return null;
	}

	/**
	 * Handles successful verification code request.
	 *
	 */
	public void handleSendSuccess(String t)
			throws PackageManager.NameNotFoundException {
		super.onSuccess(t);

		ToastUtils.showToastRes(getActivity(), R.string.send_validate_code_success);

		// Set before showSendState so that it shows the code-entry layout, and so that
		// onSaveInstanceState keeps this mode if the activity is recreated.
		verifyActivity.hasSentValidateCode = true;

		verifyActivity.showCodeInput();
		verifyActivity.invalidateOptionsMenu();

		String title = verifyActivity
				.getString(R.string.verify_actionbar_title_default);
		verifyActivity.setActionBarTitle(title);
		verifyActivity.showSendState();

		// 定时器退出不能够再倒计时，timerTask任务退出
		if (verifyActivity.countdownTimer != null) {
			verifyActivity.countdownTimer.cancel();
			verifyActivity.countdownTimer = null;
		}
		if (verifyActivity.countdownTask != null) {
			verifyActivity.countdownTask = null;
		}

		// 重置定时器
		verifyActivity.secondsLeft = 60;
		// 新建一个定时器和定时器任务，并启动定时器任务
		Timer timer = verifyActivity.countdownTimer = new Timer();
		TimerTask task = verifyActivity.countdownTask = new CountdownTask(
				verifyActivity);
		// Delay 0 runs the first tick at once, showing 60 and disabling the send button; later
		// ticks follow every 1000 ms.
		timer.schedule(task, 0, 1000);

	}

	@Override
	protected void onException(Exception e) {
		verifyActivity.onSendCodeException(this, e);
	}

	/*
	 * Stops the countdown and passes the error on.
	 */
	public void handleSendFailure(Exception e) {
		// Clears the static countdown fields before handing the exception to ProgressAsyncTask's
		// own handling.
		if (verifyActivity.countdownTimer != null) {
			verifyActivity.countdownTimer.cancel();
		}
		verifyActivity.countdownTimer = null;
		verifyActivity.countdownTask = null;
		super.onException(e);
	}
}
