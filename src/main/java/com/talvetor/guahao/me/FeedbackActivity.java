/*
 * Collects feedback text, an optional phone number and a required email, checks them on submit and
 * hands them to a background task. initViews sets the layout and then looks up the views by hand,
 * and the action bar is hidden because the layout has its own back and submit controls. Checks run
 * in a fixed order and stop at the first failure with a toast, so the task starts only when every
 * check passes.
 */
package com.talvetor.guahao.me;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.validation.Validator;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

public class FeedbackActivity extends GuahaoMainActivity implements View.OnClickListener {

    private EditText contentEdit;
    private EditText phoneEdit;
    private EditText emailEdit;
    private ImageView backButton;
    private TextView submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        getSupportActionBar().hide();
    }

    private void initViews() {
        setContentView(R.layout.personal_setting_activity_feedback);
        contentEdit = (EditText) findViewById(R.id.feedback_content);
        phoneEdit = (EditText) findViewById(R.id.feedback_phone);
        emailEdit = (EditText) findViewById(R.id.feedback_email);
        backButton = (ImageView) findViewById(R.id.feedback_back);
        backButton.setOnClickListener(this);
        submitButton = (TextView) findViewById(R.id.submit_tv);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_back:
            case R.id.actionbar_home_btn:
                finish();
                break;
            case R.id.submit_tv:
            case R.id.actionbar_next_step:
                // All three fields are trimmed first, so a message of only spaces counts as empty
                // and lengths are measured without leading or trailing whitespace.
                String feedback = contentEdit.getText().toString().trim();
                String phone = phoneEdit.getText().toString().trim();
                String email = emailEdit.getText().toString().trim();

                if (feedback.length() <= 0) {
                    ToastUtils.showToast(this, "请输入反馈内容");
                    return;
                }
                // The limit is inclusive: a 1000-character message passes, and a 1001-character
                // one is rejected.
                if (feedback.length() > 1000) {
                    ToastUtils.showToast(this, "内容过长，请删减");
                    return;
                }
                // Phone is optional: an empty field skips the format check, while a non-empty one
                // must pass it.
                if (phone.length() > 0 && !Validator.isMobile(phone)) {
                    ToastUtils.showToast(this, "手机号码格式不正确");
                    return;
                }
                // Unlike phone, email is required, so the empty check runs before the format check
                // and gives its own message.
                if (email.length() <= 0) {
                    ToastUtils.showToast(this, "请输入邮箱地址");
                    return;
                }
                if (!Validator.isEmail(email)) {
                    ToastUtils.showToast(this, "Email地址格式不正确");
                    // Only the email format error moves focus back to its field.
                    emailEdit.requestFocus();
                    return;
                }
                new SubmitFeedbackTask(this, this, feedback, phone, email).execute();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return true;
    }
}
