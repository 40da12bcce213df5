/*
 * Sends the username and password to verifyCheckCode with a fixed third argument of 1. On success
 * it opens SignUpConfirmActivity carrying both values and finishes SignUpActivity.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

class SignUpTask extends ProgressAsyncTask {
    final SignUpActivity signUpActivity;
    private String username;
    private String password;


    @Override
    public Object call() throws OperationFailedException, JSONException {
        return signUp();
    }

    @Override
    protected void onSuccess(Object t) throws PackageManager.NameNotFoundException {
        onSignUpSucceeded((String) t);
    }

    protected SignUpTask(SignUpActivity signUpActivity, Activity activity, String username,
                         String password) {
        super(activity);
        this.signUpActivity = signUpActivity;
        this.username = username;
        this.password = password;
    }

    public String signUp()
            throws OperationFailedException, JSONException {
        signUpActivity.mStub.verifyCheckCode(username, password, 1);
        // The call's outcome is not returned, so onSignUpSucceeded always receives null.
        return null;
    }

    protected void onSignUpSucceeded(String info) throws PackageManager.NameNotFoundException {
        super.onSuccess(info);
        // The confirm screen is started before this one finishes, and it receives the same
        // username and password that were just checked.
        signUpActivity.startActivity(SignUpConfirmActivity.createIntent(signUpActivity, username, password));
        signUpActivity.finish();
    }

}
