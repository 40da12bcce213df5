/*
 * Signs the user out from the settings screen and returns to the home screen. logout() tells the
 * stub and then the message manager to sign out, and returns null. Both the success and the
 * failure path start HomeActivity and finish the fragment's host activity, so the user leaves
 * settings either way.
 */
package com.talvetor.guahao.me;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.talvetor.guahao.HomeActivity;
import com.talvetor.guahao.util.ProgressAsyncTask;

class LogoutTask extends ProgressAsyncTask {

    final SettingFragment fragment;

    protected LogoutTask(SettingFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }
    
    @Override
    public Object call() {
        return logout();
    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        onLogoutSuccess((String) result);
    }

    protected void onLogoutSuccess(String result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);
        fragment.startActivity(new Intent(fragment.getActivity(), HomeActivity.class));
        fragment.getActivity().finish();
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);
        fragment.startActivity(new Intent(fragment.getActivity(), HomeActivity.class));
        fragment.getActivity().finish();
    }


    public String logout() {
        fragment.stub.logout();
        // If the stub call throws, this message-manager logout is skipped.
        fragment.messageManager.logout();
        return null;
    }
}
