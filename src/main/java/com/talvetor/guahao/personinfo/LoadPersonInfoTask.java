/*
 * Fetches the user's PersonalInfo in the background through the activity's injected ServerApi, and
 * on success stores it in GuahaoApplication before handing it to
 * CompletePersonActivity.showPersonInfo. The activity is passed twice, once typed so its fields
 * can be reached and once as the Context for the progress task.
 */
package com.talvetor.guahao.personinfo;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.server.entity.PersonalInfo;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

class LoadPersonInfoTask extends ProgressAsyncTask<PersonalInfo> {

    final CompletePersonActivity activity;

    protected LoadPersonInfoTask(CompletePersonActivity activity, Activity context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public PersonalInfo call() throws OperationFailedException, JSONException {
        return activity.mStub.getPersonalInfo(true);
    }

    @Override
    protected void onSuccess(PersonalInfo p) throws PackageManager.NameNotFoundException {
        super.onSuccess(p);

        ((GuahaoApplication) activity.application).setPersonalInfo(p);
        activity.showPersonInfo(p);
    }
}
