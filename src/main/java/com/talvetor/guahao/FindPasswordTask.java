/*
 * Sends the entered phone number and verification code to the server during password recovery. On
 * success it asks FindPassWordActivity to validate the phone input. verifyCode always returns
 * null, so onSuccess only ever receives null and only completion matters. A server failure
 * surfaces as an exception from the stub call.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

class FindPasswordTask extends ProgressAsyncTask {
    final FindPassWordActivity findPasswordActivity;

    protected FindPasswordTask(FindPassWordActivity findPassWordActivity, Activity activity) {
        super(activity);
        findPasswordActivity = findPassWordActivity;
    }

    public String verifyCode() throws OperationFailedException, JSONException {
        // Whitespace around both inputs is trimmed before they are sent.
        findPasswordActivity.mStub.verifyCheckCode(findPasswordActivity.phoneNumberInput.getText().toString().trim(), findPasswordActivity.validateCodeInput.getText().toString().trim(), 2);
        return null;
    }

    protected void onFindPasswordSuccess(String s) throws PackageManager.NameNotFoundException {
        // Base class success handling runs before the activity continues.
        super.onSuccess(s);
        findPasswordActivity.validatePhoneInput();
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return verifyCode();
    }

    @Override
    protected void onSuccess(Object s) throws PackageManager.NameNotFoundException {
        onFindPasswordSuccess((String) s);
    }
}
