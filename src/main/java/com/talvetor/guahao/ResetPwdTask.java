/*
 * Runs a password reset through the activity's server stub and reports success back to
 * ResetPwdActivity. resetPassword returns null, so onSuccess always casts null.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

/**
 * Resets the password with a phone number and verify code. On success it calls the activity's
 * finishWithResetResult.
 */
class ResetPwdTask extends ProgressAsyncTask {
    final ResetPwdActivity resetPwdActivity;
    private final String phone;
    private final String newPassword;
    private final String verifyCode;


    @Override
    public Object call() throws OperationFailedException, JSONException {
        return resetPassword();
    }

    @Override
    protected void onSuccess(Object t) throws PackageManager.NameNotFoundException {
        onResetSucceeded((String) t);
    }

    protected ResetPwdTask(ResetPwdActivity resetPwdActivity, Activity activity, String phone, String newPassword,
            String verifyCode) {
        super(activity);
        this.resetPwdActivity = resetPwdActivity;
        this.phone = phone;
        this.newPassword = newPassword;
        this.verifyCode = verifyCode;
    }

    public String resetPassword() throws OperationFailedException, JSONException {
        // The stub takes the verify code before the new password, unlike the constructor, which
        // takes newPassword before verifyCode.
        resetPwdActivity.mStub.resetPasswordByCheckCode(phone, verifyCode, newPassword);
        return null;
    }

    protected void onResetSucceeded(String info) throws PackageManager.NameNotFoundException {
        // Parent success handling runs before the activity is told to finish.
        super.onSuccess(info);
        resetPwdActivity.finishWithResetResult();
    }

}
