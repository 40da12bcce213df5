/*
 * Runs the logout in the background for the account settings screen. call runs logout, which signs
 * out through the activity's server stub and push receiver and returns null. Whether logout
 * succeeds or throws, the user is sent to the login screen built by createIntentGoHome(true), and
 * the settings activity finishes. Only the success path adds FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.talvetor.guahao.util.ProgressAsyncTask;

class LogoutTask extends ProgressAsyncTask
{
    final AccountSettingActivity activity;

    @Override
    public Object call()
    {
        return logout();
    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException
    {
        onLogoutSuccess((String) result);
    }
    
    protected LogoutTask(AccountSettingActivity owner, Activity activity) {
        super(activity);
        this.activity = owner;
    }

    public String logout()
    {
        activity.mStub.logout();
        activity.pushReceiver.logout();
        // The null result is what onSuccess casts to String and passes on.
        return null;
    }

    protected void onLogoutSuccess(String arg0) throws PackageManager.NameNotFoundException
    {
        super.onSuccess(arg0);
        Intent intent = LoginActivity.createIntentGoHome(true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    protected void onException(Exception e)
    {
        super.onException(e);
        // No clear-top flag here, unlike the success path.
        activity.startActivity(LoginActivity.createIntentGoHome(true));
        activity.finish();
    }
}
