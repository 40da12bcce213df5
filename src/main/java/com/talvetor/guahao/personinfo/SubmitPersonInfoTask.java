/*
 * Sends the entered name and card id to the server in the background; on success it marks the
 * local copy as authenticated, stores it in the application and closes CompletePersonActivity.
 * call returns true whenever updatePersonalInfo returns normally, so a thrown exception is the
 * only failure path.
 */
package com.talvetor.guahao.personinfo;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.server.entity.PersonalInfo;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;

import org.json.JSONException;

class SubmitPersonInfoTask extends ProgressAsyncTask<Boolean> {

    final CompletePersonActivity activity;
    private PersonalInfo p;

    protected SubmitPersonInfoTask(CompletePersonActivity activity, Activity context,
                                   PersonalInfo p) {
        super(context);
        this.activity = activity;
        this.p = p;
    }

    @Override
    public Boolean call() throws OperationFailedException, JSONException {
        activity.mStub.updatePersonalInfo(p);
        return true;
    }

    @Override
    protected void onSuccess(Boolean p) throws PackageManager.NameNotFoundException {
        super.onSuccess(p);
        ToastUtils.showToast(context, "成功实名认证");

        // Age 1 is a nonzero status, which showPersonInfo treats as authenticated and shows
        // read-only.
        this.p.setAge(1);
        ((GuahaoApplication) activity.application).setPersonalInfo(this.p);
        // Lets a caller that started this screen for a result know authentication succeeded.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
