/*
 * Background task for the second password recovery step. call runs verifyCode, and onSuccess
 * forwards to onResetPasswordSuccess, which moves the activity on. The string result is always
 * null, so success only means the stub call did not throw.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

/**
 * Verifies the code again on the next step, this time taking the phone number from the "phonenum"
 * extra. On success it calls startResetPwd.
 */
class FindPwdNextTask extends ProgressAsyncTask {
    final FindPwdNextActivity findPwdNextActivity;

    protected FindPwdNextTask(FindPwdNextActivity nextActivity, Activity activity) {
        super(activity);
        findPwdNextActivity = nextActivity;
    }

    public String verifyCode() throws OperationFailedException, JSONException {
        // getStringExtra returns null if the launching intent had no "phonenum" extra. The typed
        // code is trimmed, but the extra is sent exactly as stored.
        findPwdNextActivity.mStub.verifyCheckCode(findPwdNextActivity.getIntent().getStringExtra("phonenum"), findPwdNextActivity.codeInput.getText().toString().trim(), 2);
        return null;
    }

    protected void onResetPasswordSuccess(String s) throws PackageManager.NameNotFoundException {
        // Base class success handling comes first, then the reset step starts.
        super.onSuccess(s);
        findPwdNextActivity.startResetPwd();
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return verifyCode();
    }

    @Override
    protected void onSuccess(Object s) throws PackageManager.NameNotFoundException {
        onResetPasswordSuccess((String) s);
    }
}
