/*
 * Checks login state off the UI thread through HomeActivity's pushManager. A logged-in user gets
 * setFragmentType(true) directly. Otherwise it starts GoodDoctorConfigTask, which picks the
 * fragment type from server banners and a stored preference.
 */
package com.talvetor.guahao;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;

import roboguice.util.RoboAsyncTask;

class LoginStatusTask extends RoboAsyncTask {
    final HomeActivity homeActivity;

    protected LoginStatusTask(HomeActivity activity, Context applicationContext) {
        super(applicationContext);
        homeActivity = activity;
    }

    public Boolean checkLoggedIn() {
        return homeActivity.pushManager.checkLoginState();
    }

    protected void onLoginChecked(Boolean flag) throws PackageManager.NameNotFoundException, OperationFailedException {
        if (flag) {
            // flag is true in this branch, so this is setFragmentType(true).
            homeActivity.setFragmentType(flag);
        } else {
            (new GoodDoctorConfigTask(homeActivity, homeActivity, false, false)).execute();
        }
    }

    @Override
    public Object call() {
        return checkLoggedIn();
    }

    @Override
    protected void onSuccess(Object obj) throws PackageManager.NameNotFoundException, OperationFailedException {
        onLoginChecked((Boolean) obj);
    }
}
