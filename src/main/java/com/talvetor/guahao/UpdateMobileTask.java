/*
 * Changes the account mobile number with a verify code in the background, then closes
 * UpdateMobileVerifyActivity with RESULT_OK.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

class UpdateMobileTask extends ProgressAsyncTask {
    private String mobile;
    private String verifyCode;
    final UpdateMobileVerifyActivity activity;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return updateMobile();
    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        finishAfterUpdate((String)result);
    }
    public UpdateMobileTask(UpdateMobileVerifyActivity activity, Activity hostActivity, String mobile, String verifyCode) {
        super(hostActivity);
        this.activity = activity;
        this.mobile = mobile;
        this.verifyCode = verifyCode;
    }

    public String updateMobile() throws OperationFailedException, JSONException {
        // changeMobile's outcome is signalled only by not throwing; null is returned, so onSuccess
        // receives null.
        activity.mStub.changeMobile(mobile, verifyCode);
        return null;
    }

    protected void finishAfterUpdate(String result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);
        // RESULT_OK is set only on this success path, so the calling screen can tell a changed
        // number from a screen that closed without one.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
