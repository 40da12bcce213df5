/*
 * Loads the user's personal info for the profile editor after the screen asks for it. On success
 * it stores the info on the activity and derives the dirty flag. It then has the activity show the
 * profile and set up its listeners, in that order.
 */
package com.talvetor.guahao.me;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.PersonalInfo;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

class LoadProfileTask extends ProgressAsyncTask {
    final MyProfileActivity activity;

    protected LoadProfileTask(MyProfileActivity activity,
            Activity progressActivity) {
        super(progressActivity);
        this.activity = activity;

    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadProfile();
    }

    public PersonalInfo loadProfile() throws OperationFailedException,
            JSONException {

        return activity.stub.getPersonalInfo(true);
    }

    protected void showProfile(PersonalInfo profile) throws PackageManager.NameNotFoundException {
        super.onSuccess(profile);
        activity.profile = profile;
        // dirty is true only for a phone that is present but empty: "" gives true, while null or
        // any non-empty phone gives false. SaveProfileTask reads this flag to decide whether the
        // name is sent too and which toast appears.
        activity.dirty = (activity.profile.getPhone() != null)
                && (activity.profile.getPhone().length() == 0);
        activity.showProfile();
        activity.initListeners();
    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        showProfile((PersonalInfo) result);
    }

}
