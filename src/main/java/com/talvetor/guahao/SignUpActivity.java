package com.talvetor.guahao;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvetor.guahao.server.exception.UserRegOperationFailedException;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.InjectView;

/**
 * 新用户注册。
 * 如果发现是重复注册用户，给出重复注册用户反馈入口
 */
public class SignUpActivity extends VerifyBaseActivity {

    @InjectView(R.id.edit_clear_btn)
    View clearButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("用户注册");
        // This screen uses request type 1; the update-mobile screen uses 3.
        setRequestType(1);

        clearButton.setOnClickListener(this);

        // The clear button's visibility follows the phone field's text.
        phoneNumberInput.addTextChangedListener(new ClearButtonTextWatcher(this));
    }

    public static Intent createIntent() {
        return new IntentBuilder("SIGNUP").getIntent();
    }


    @Override
    protected void submitCode() {
        String mobile = phoneNumberInput.getText().toString().trim();
        String code = validateCodeInput.getText().toString().trim();
        new SignUpTask(this, this, mobile, code)
                .execute();
    }


    @Override
    public void onSendCodeException(ValidateCodeTask task, Exception e) {
        // Only a duplicate-user registration failure is handled here. The code dialog closes
        // first, then the complaint dialog shows the server message. Every other error goes to the
        // base handler.
        if (e instanceof UserRegOperationFailedException) {
            UserRegOperationFailedException userRegOperationFailedException = (UserRegOperationFailedException) e;

            if (userRegOperationFailedException.isDuplicateUser()) {
                if (task.getDialog() != null) {
                    task.getDialog().dismiss();
                }
                showComplaintDialog(userRegOperationFailedException.getMessage());
            } else {
                super.onSendCodeException(task, e);
            }
        } else {
            super.onSendCodeException(task, e);
        }
    }

    protected void showComplaintDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示")
                .setMessage(msg)
                .setPositiveButton(R.string.usr_reg_complaint_positive, new SignUpRetryListener(this))
                .setNegativeButton(R.string.usr_reg_complaint_negative, new DismissDialogListener2(this));
        builder.show();
    }

    /**
     * Package-private entry point to the complaint screen.
     */
    final void validatePhoneInput() {
        Intent intent = new Intent(
                this, SignUpComplaintActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The base class handles shared buttons first; this override only adds the clear action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.edit_clear_btn:
                phoneNumberInput.setText("");
                break;
        }
    }

    @Override
    protected void setCodeSentMode(boolean isSend) {
        super.setCodeSentMode(isSend);
        String phoneStr = phoneNumberInput.getText().toString();
        // The clear button shows only while no code is being sent and the phone field is
        // non-empty.
        if (!isSend && !phoneStr.equals("")) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }
}
