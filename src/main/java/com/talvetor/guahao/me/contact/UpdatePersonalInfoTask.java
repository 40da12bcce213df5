/*
 * Saves the personal info held in owner.contactEntity through mStub.saveContact in the background.
 * On success it either asks the user to bind the new phone or shows a success toast and finishes
 * the activity.
 */
package com.talvetor.guahao.me.contact;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;

import org.json.JSONException;

class UpdatePersonalInfoTask extends ProgressAsyncTask<Boolean> {
    final UpdatePersonalInfoActivity owner;

    protected UpdatePersonalInfoTask(UpdatePersonalInfoActivity owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public Boolean call() throws OperationFailedException, JSONException {
        // The second argument is fixed at false here, unlike SetDefaultContactTask, which passes
        // hasExistingContact.
        owner.mStub.saveContact(owner.contactEntity, false);
        return true;
    }

    @Override
    public void onSuccess(Boolean o) throws PackageManager.NameNotFoundException {
        super.onSuccess(o);

        // When infoType is 1 and the original phone equals the logged-in user's mobile,
        // showBindPhoneDialog runs instead of finish. The null checks cover a missing phone or
        // no logged-in user.
        if (owner.infoType == 1) {
            if (owner.originalPhone != null && owner.application.getCurrentUser() != null && owner.originalPhone.equals(owner.application.getCurrentUser().getMobile())) {
                // 当前修改的是已登陆用户的信息
                owner.showBindPhoneDialog();
            } else {
                ToastUtils.showToast(context, "修改成功");
                owner.finish();
            }
        } else {
            // Any infoType other than 1 skips the phone comparison and always shows the toast and
            // finishes.
            ToastUtils.showToast(context, "修改成功");
            owner.finish();
        }
    }
}
