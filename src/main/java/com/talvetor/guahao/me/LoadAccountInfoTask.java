/*
 * Loads the signed-in user's personal info for the account screen. call() fetches the info through
 * the activity's stub, and onSuccess casts it and hands it to showProfile. showProfile stores it
 * on the activity, then has the activity display it and install the portrait listener.
 */
package com.talvetor.guahao.me;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.PersonalInfo;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

class LoadAccountInfoTask extends ProgressAsyncTask {
    final MyAccountInformationActivity activity;

    protected LoadAccountInfoTask(MyAccountInformationActivity activity,
            Activity progressActivity) {
        super(progressActivity);
        this.activity = activity;

    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadPersonalInfo();
    }

    public PersonalInfo loadPersonalInfo() throws OperationFailedException,
            JSONException {

        return activity.stub.getPersonalInfo(true);
    }

    protected void showProfile(PersonalInfo profile) throws PackageManager.NameNotFoundException {
        // super.onSuccess is required here; calling onSuccess would re-enter the override and
        // loop.
        super.onSuccess(profile);
        activity.personalInfo = profile;
        activity.showAccountInfo();
        // The portrait listener is installed only after a successful load, so a failed load leaves
        // the portrait without a listener.
        activity.initPortraitListener();
    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        showProfile((PersonalInfo) result);
    }

}
