/*
 * Changes the password through ServerApi using the old and new values. On success it shows a toast
 * and finishes ModifyPwdActivity. changePassword returns null, so onSuccess always receives null,
 * and the String cast passes.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;

import org.json.JSONException;

class ModifyPwdTask extends ProgressAsyncTask {
    /**
     * The constructor does not set mStub, so it must be injected before call runs.
     */
    @Inject
    private ServerApi mStub;
    final ModifyPwdActivity modifyPwdActivity;
    private String newPassword;
    private String oldPassword;


    @Override
    public Object call() throws OperationFailedException, JSONException {
        return changePassword();
    }

    @Override
    protected void onSuccess(Object t) throws PackageManager.NameNotFoundException {
        onPasswordChanged((String) t);
    }

    protected ModifyPwdTask(ModifyPwdActivity modifyPwdActivity,
                            Activity activity, String oldPassword, String newPassword) {
        super(activity);
        this.modifyPwdActivity = modifyPwdActivity;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    protected void onPasswordChanged(String t) throws PackageManager.NameNotFoundException {
        super.onSuccess(t);
        // The toast uses the task's activity and is shown before the screen finishes.
        ToastUtils.showToast(getActivity(), "修改密码成功");
        modifyPwdActivity.finish();
    }

    public String changePassword()
            throws OperationFailedException, JSONException {
        // If this throws, null is never returned and the method exits by that exception.
        mStub.changePassword(oldPassword, newPassword);
        return null;
    }
}
