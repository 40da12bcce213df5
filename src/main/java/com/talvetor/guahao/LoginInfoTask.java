/*
 * Signs a user in with username, password and a device id, then fetches the profile. On success it
 * stores the profile in the app, passes the avatar URL to saveUsername and hands the profile to
 * LoginActivity.onLoginSuccess.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.PersonalInfo;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.DeviceIdProvider;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

/**
 * Background login task: call() runs login and onSuccess casts the result to PersonalInfo, so
 * login must return that type.
 */
class LoginInfoTask extends ProgressAsyncTask {
    final LoginActivity loginActivity;
    private String username;
    private String password;
    /**
     * Read once in the constructor, so the lookup runs on the thread that creates the task.
     */
    private String deviceId;


    @Override
    public Object call() throws OperationFailedException, JSONException {
        return login();
    }

    @Override
    protected void onSuccess(Object t) throws PackageManager.NameNotFoundException {
        onLoginSucceeded((PersonalInfo) t);
    }

    public PersonalInfo login()
            throws OperationFailedException, JSONException {
        // login must complete before the profile is fetched; if it throws, getPersonalInfo
        // is never called.
        loginActivity.mStub.login(username, password, deviceId);
        // Reached only if login returned normally, and its result is what onLoginSucceeded
        // receives.
        return loginActivity.mStub.getPersonalInfo(true);
    }

    protected LoginInfoTask(LoginActivity loginActivity, Activity activity,
                            String username, String password) {
        super(activity);
        this.loginActivity = loginActivity;
        this.username = username;
        this.password = password;
        this.deviceId = DeviceIdProvider.getDeviceId2(activity);
        this.context = activity;
    }

    protected void onLoginSucceeded(PersonalInfo personalInfo)
            throws PackageManager.NameNotFoundException {
        // Parent success handling runs before any of the activity updates below.
        super.onSuccess(personalInfo);
        // The profile is stored in the app before saveUsername and onLoginSuccess run.
        loginActivity.app.setPersonalInfo(personalInfo);
        loginActivity.saveUsername(personalInfo.getAvatarUrl());
        loginActivity.onLoginSuccess(personalInfo);
    }

}
