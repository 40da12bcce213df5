/*
 * Saves the edited profile and closes the editor. saveProfile picks one of two stub updates by the
 * activity's dirty flag, then fetches the personal info again so the result reflects the server.
 * onSuccess casts that result and passes it to onSaveSuccess. That method reports OK to the
 * calling screen, finishes the editor, stores the profile in the application object and shows a
 * toast.
 */
package com.talvetor.guahao.me;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.server.entity.PersonalInfo;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;

import org.json.JSONException;

class SaveProfileTask extends ProgressAsyncTask {

    final MyProfileActivity activity;

    protected SaveProfileTask(MyProfileActivity activity,
            Activity progressActivity) {
        super(progressActivity);
        this.activity = activity;

    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return saveProfile();
    }

    public PersonalInfo saveProfile() throws OperationFailedException,
            JSONException {

        if (activity.dirty) {
            // With dirty set, the trimmed name is sent as well. Sex becomes "1" only when the
            // field reads exactly 男 and "2" for anything else, empty text included.
            activity.stub.updateNameSexAndIdentityNo(
                    activity.nameText.getText().toString().trim(),
                    activity.sexText.getText().toString().equals("男") ? "1"
                            : "2", activity.idCard);
        } else {

            activity.stub.updateSexAndIdentityNo(
                    activity.sexText.getText().toString().equals("男") ? "1"
                            : "2", activity.idCard);
        }
        // A failed update throws before this fetch, so no profile is returned for a save that
        // failed.
        return activity.stub.getPersonalInfo(true);
    }

    protected void onSaveSuccess(PersonalInfo profile) throws PackageManager.NameNotFoundException {
        super.onSuccess(profile);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        GuahaoApplication guahaoApplication = (GuahaoApplication) activity.getApplication();
        guahaoApplication.setPersonalInfo(profile);
        // A dirty save shows a toast that real-name verification succeeded; any other save shows a
        // toast that the profile was saved.
        if (activity.dirty) {
            ToastUtils.showToast(activity, "实名认证成功");
        } else {

            ToastUtils.showToast(activity, "保存个人信息成功");
        }
    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        onSaveSuccess((PersonalInfo) result);
    }

}
