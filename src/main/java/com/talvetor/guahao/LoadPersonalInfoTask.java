/*
 * Fetches the user's personal info in the background. On the main thread it stores the info on
 * both the account-settings activity and the application object, then rebuilds the activity's
 * views. It extends RoboAsyncTask directly rather than ProgressAsyncTask, like LoadCityListTask.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.server.entity.PersonalInfo;
import com.talvetor.guahao.server.exception.OperationFailedException;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class LoadPersonalInfoTask extends RoboAsyncTask<Object> {

    final AccountSettingActivity activity;

    protected LoadPersonalInfoTask(AccountSettingActivity activity,
                                Activity context) {

        super(context);
        this.activity = activity;

    }

    @Override
    public Object call() throws OperationFailedException, JSONException {

        return fetchPersonalInfo();
    }

    @Override
    protected void onSuccess(Object t) throws PackageManager.NameNotFoundException,
            OperationFailedException {

        applyPersonalInfo((PersonalInfo) t);
    }

    public PersonalInfo fetchPersonalInfo()
            throws OperationFailedException, JSONException {

        // getPersonalInfo is called with true, and whatever it returns is passed on unchanged to
        // applyPersonalInfo.
        PersonalInfo personalInfo = activity.mStub.getPersonalInfo(true);
        return personalInfo;
    }

    protected void applyPersonalInfo(PersonalInfo personalInfo)
            throws PackageManager.NameNotFoundException, OperationFailedException {
        // Both copies are assigned before
        // initViews, so it sees the new data.
        activity.personalInfo = personalInfo;
        ((GuahaoApplication) activity.application)
                .setPersonalInfo(personalInfo);

        activity.initViews();
    }

}
