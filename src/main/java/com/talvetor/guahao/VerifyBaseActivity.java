/*
 * Two-step phone verification screen: the user enters a phone number and requests a code, then
 * enters the code, which subclasses check in submitCode. onClick checks the number and sendCode
 * starts a ValidateCodeTask; on success that task sets hasSentValidateCode, calls showSendState
 * and starts the static countdown that CountdownUiUpdater drives. hasSentValidateCode, requestType
 * and the three id strings survive recreation through onSaveInstanceState and onCreate.
 */
package com.talvetor.guahao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.google.inject.Inject;
import com.talvetor.guahao.validation.Validator;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.guahao.util.ViewUtil;
import com.talvetor.guahao.web.WebShareAcvtiity;
import com.talvetor.plat.changzhou.R;

import java.util.Timer;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Base screen for phone verification. It first asks for a phone number and sends a code, then asks
 * for the code and hands off to submitCode. Subclasses supply that step and can react to
 * setCodeSentMode.
 */
@ContentView(value = R.layout.gh_activity_base_verify_phone)
@SuppressLint("NewApi")
public abstract class VerifyBaseActivity extends GuahaoMainActivity implements
		android.view.View.OnClickListener {
	@InjectView(R.id.verify_phone_number)
	protected EditText phoneNumberInput;

	@InjectView(R.id.verify_phone_validate_code)
	protected EditText validateCodeInput;

	@InjectView(R.id.verify_phone_hint)
	protected View hintView;

	@InjectView(R.id.verify_phone_hite_text)
	protected TextView hintText;
	@InjectView(R.id.find_pwd_tip)
	protected TextView findPwdTip;
	@InjectView(R.id.verify_phone_resend_messages)
	protected TextView resendMessagesView;
	@InjectView(R.id.verify_phone_time_left)
	protected TextView timeLeftView;
	@InjectView(R.id.verify_phone_agreement_layout)
	protected LinearLayout agreementLayout;
	/**
	 * CountdownUiUpdater changes this button's clickability and background directly during the
	 * countdown.
	 */
	@InjectView(R.id.verify_phone_get_validate_code_btn)
	Button getValidateCodeButton;

	@InjectView(R.id.verify_phone_submite_btn)
	private Button submitButton;

	@Inject
	protected ServerApi mStub;

	@InjectView(R.id.sign_up_confirm_pwd_activity_agree_checkbox)
	private CheckBox agreeCheckBox;

	@InjectView(R.id.sign_up_confirm_pwd_activity_agreement)
	private TextView agreementTextView;

	private ValidateCodeTask validateCodeTask;

	// Countdown state is static, so it is shared by all verify screens
	static int secondsLeft = 60;

	/**
	 * ValidateCodeTask replaces and cancels this timer, and CountdownUiUpdater cancels it when
	 * secondsLeft reaches zero.
	 */
	static Timer countdownTimer;

	static CountdownTask countdownTask;

	/**
	 * Chooses which layout showSendState shows. It is saved and restored when the activity is
	 * recreated.
	 */
	boolean hasSentValidateCode = false;

	/**
	 * -1 makes the send task call sendOrderCheckCode instead of sendCheckCode, and 3 skips the masked
	 * phone hint.
	 */
	int requestType = 1;

	/**
	 * Passed by ValidateCodeTask to sendOrderCheckCode when requestType is -1; the setters fill
	 * them, and they are saved with the instance state.
	 */
	String patientId = "";
	String hospitalId = "";
	String shiftCaseId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getValidateCodeButton.setOnClickListener(this);
		resendMessagesView.setOnClickListener(this);
		agreementTextView.setOnClickListener(this);
		
		setActionBarTitle(getString(R.string.verify_actionbar_title_regist));
		submitButton.setOnClickListener(this);
		// The keys must match those written in onSaveInstanceState; "hasSendValidateCode" differs
		// from the field name, so both sides have to change together.
		if (savedInstanceState != null) {
			hasSentValidateCode = savedInstanceState
					.getBoolean("hasSendValidateCode");
			requestType = savedInstanceState.getInt("requestType");
			patientId = savedInstanceState.getString("patientId");
			hospitalId = savedInstanceState.getString("hospitalId");
			shiftCaseId = savedInstanceState.getString("shiftCaseId");
		}
		// Runs after the restore, so a recreated activity returns to the code-entry layout if a
		// code was already sent.
		showSendState();
	}

	void showSendState() {
		// The sent branch hides the number input, send button, agreement and tip, and shows the
		// submit button and hint; the unsent branch resets only submit, hint and number input, and
		// leaves the others as they are.
		if (hasSentValidateCode) {
			submitButton.setVisibility(View.VISIBLE);
			getValidateCodeButton.setVisibility(View.GONE);
			agreementLayout.setVisibility(View.GONE);
			findPwdTip.setVisibility(View.GONE);
			hintView.setVisibility(View.VISIBLE);
			setActionBarTitle(getString(R.string.verify_actionbar_title_default));
			phoneNumberInput.setVisibility(View.GONE);
			setCodeSentMode(true);
		} else {
			submitButton.setVisibility(View.GONE);
			hintView.setVisibility(View.GONE);
			phoneNumberInput.setVisibility(View.VISIBLE);
			setCodeSentMode(false);
		}
	}

	/**
	 * Empty hook that showSendState calls with the current mode; subclasses override it to adjust
	 * their own views.
	 */
	protected void setCodeSentMode(boolean sent) {

	}

	/**
	 * Sets the custom title and turns on home-as-up with the back icon; onOptionsItemSelected
	 * finishes the screen on android.R.id.home.
	 */
	protected void setActionBarTitle(String title) {
		com.actionbarsherlock.app.ActionBar ab = getSupportActionBar();
		ActionBarHelper.setCustomTitle(this, ab, title);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setIcon(R.drawable.ic_back);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.verify_phone_get_validate_code_btn:
		// The resend link shares this path, so resending repeats the same checks and reads the
		// number from the input.
		case R.id.verify_phone_resend_messages:
			String phoneNumber = phoneNumberInput.getText().toString().trim();
			// The agreement check applies only while its layout is visible, and showSendState
			// hides that layout once a code has been sent.
			if(agreementLayout.getVisibility() == View.VISIBLE && !agreeCheckBox.isChecked()){
				ToastUtils.showToast(this, "请先同意协议才能注册");
				break;
			}
			if (phoneNumber.length() <= 0) {
				ToastUtils.showToast(this, "手机号码不能为空");
				break;
			}
			// Only a number accepted by Validator reaches sendCode, which starts the send
			// task.
			if (Validator.isMobile(phoneNumber)) {
				sendCode();
				break;
			} else {
				ToastUtils.showToast(this, "手机号码格式不正确");
			}
			break;
		case R.id.actionbar_home_btn:
			finish();
			break;
		// Opens the registration agreement page in WebShareAcvtiity.
		case R.id.sign_up_confirm_pwd_activity_agreement:
		 	Intent protocolIntent = WebShareAcvtiity.makeIntent(this,
		 			"http://embed.portal.example/city/agreement", false, 0);
		 	startActivity(protocolIntent);
			break;
		case R.id.verify_phone_submite_btn:
			validatePhoneInput();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (hasSentValidateCode) {
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.menu_base_verify_phone:
			validatePhoneInput();
			break;
		default:
			break;
		}
		// Returns true for every item, so no menu selection reaches the superclass handler.
		return true;
	}

	private void validatePhoneInput() {
		// A trimmed code of 1 to 6 characters passes; an empty or longer one shows a toast, and
		// submitCode is not called.
		if (validateCodeInput.getText().toString().trim().length() == 0) {
			ToastUtils.showToast(this, "请填写验证码");
		} else if (validateCodeInput.getText().toString().trim().length() > 6) {
			ToastUtils.showToast(this, "验证码格式不正确");
		} else {
			submitCode();
		}
	}

	protected abstract void submitCode();

	protected void sendCode() {
		// The hint is set before the task starts, so it is already filled when showSendState
		// reveals it on success.
		validateCodeTask = new ValidateCodeTask(this, this,
				phoneNumberInput.getText().toString().trim());
		showMaskedPhone();
		validateCodeTask.execute();
	}

	private void showMaskedPhone() {
		if (requestType == 3) {
			;
		} else {
			// Keeps the first three characters and everything from index 7, e.g. 12345678901
			// becomes 123****8901; a number shorter than seven characters makes substring throw.
			String phone = phoneNumberInput.getText().toString().trim();
			String maskedHint = getString(R.string.verify_phone_hite,
					phone.substring(0, 3) + "****" + phone.substring(7));
			hintText.setText(maskedHint);
		}
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public void setShiftCaseId(String shiftCaseId) {
		this.shiftCaseId = shiftCaseId;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("hasSendValidateCode", hasSentValidateCode);
		outState.putInt("requestType", requestType);
		outState.putString("patientId", patientId);
		outState.putString("hospitalId", hospitalId);
		outState.putString("shiftCaseId", shiftCaseId);
	}

	public void showCodeInput() {
		// Does nothing when the code input is already visible, so a repeated send doesn't toggle
		// the keyboard closed again.
		if (validateCodeInput.getVisibility() != View.VISIBLE) {
			ViewUtil.showView(validateCodeInput);
			validateCodeInput.requestFocus();
			InputMethodManager inputMethodManager = (InputMethodManager) validateCodeInput
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	protected Button getSendCodeButton() {
		return getValidateCodeButton;
	}

	/**
	 * Called from ValidateCodeTask.onException; by default it hands straight back to the task's
	 * handleSendFailure, and subclasses may override it to react first.
	 */
	public void onSendCodeException(ValidateCodeTask task, Exception exception) {
		task.handleSendFailure(exception);
	}

}
