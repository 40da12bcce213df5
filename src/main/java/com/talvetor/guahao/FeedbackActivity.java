/*
 * Feedback form that checks content, an optional phone number and a required email, then submits
 * them with SubmitFeedbackTask. Each check that fails shows one toast and stops the submit.
 */
package com.talvetor.guahao;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.actionbarsherlock.app.ActionBar;
import com.talvetor.guahao.validation.Validator;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.gh_activity_feedback)
public class FeedbackActivity extends GuahaoMainActivity implements
		View.OnClickListener {

	@InjectView(R.id.feedback_content)
	private EditText contentInput;
	@InjectView(R.id.feedback_phone)
	private EditText phoneInput;
	@InjectView(R.id.feedback_email)
	private EditText emailInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.feedback_sure).setOnClickListener(this);
		ActionBar actionBar = ActionBarHelper.setCustomTitle(this,
				getSupportActionBar(), "意见反馈");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(R.drawable.ic_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_sure:
			String content = contentInput.getText().toString().trim();
			String phone = phoneInput.getText().toString().trim();
			String email = emailInput.getText().toString().trim();
			// Checks run in order and the first failure breaks out, so each tap shows at most one
			// message.
			if (content.length() <= 0) {
				ToastUtils.showToast(this, "请输入反馈内容");
				break;
			}
			// Trimmed content must be 1 to 1000 characters; for example, 1001 characters is
			// rejected.
			if (content.length() > 1000) {
				ToastUtils.showToast(this, "内容过长，请删减");
				break;
			}
			
			// The phone number is optional: an empty field skips the mobile-format check.
			if(phone.length() > 0){
				if(!Validator.isMobile(phone)){
					ToastUtils.showToast(this, "手机号码格式不正确");
					break;
				}
			}
			
			if (email.length() <= 0) {
				ToastUtils.showToast(this, "请输入邮箱地址");
				break;
			}
			
			if (!Validator.isEmail(email)) {
				ToastUtils.showToast(this, "Email地址格式不正确");
				// Only the email-format failure moves focus, back to the email field.
				emailInput.requestFocus();
				break;
			}
			// The trimmed values are submitted, with an empty phone passed as it is.
			new SubmitFeedbackTask(this, this, content, phone, email).execute();
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}

}
