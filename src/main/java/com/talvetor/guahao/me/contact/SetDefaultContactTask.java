/*
 * Saves owner.contactEntity through mStub.saveContact, passing hasExistingContact as the second
 * argument, and then acts in the success callback according to that same flag.
 */
package com.talvetor.guahao.me.contact;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;

import org.json.JSONException;

class SetDefaultContactTask extends ProgressAsyncTask<Boolean> {
    final UpdateContactActivity owner;

    protected SetDefaultContactTask(UpdateContactActivity owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public Boolean call() throws OperationFailedException, JSONException {
        owner.mStub.saveContact(owner.contactEntity, owner.hasExistingContact);
        // Returns true whenever saveContact returns normally; onSuccess never checks the value.
        return true;
    }

    @Override
    public void onSuccess(Boolean o) throws PackageManager.NameNotFoundException {
        super.onSuccess(o);

        // When the flag is true, the activity shows a save toast and finishes with RESULT_OK and
        // the contact in "contact"; when it is false, the activity stays open, hides
        // defaultPatientBtn and announces this contact as the new default.
        if (owner.hasExistingContact) {
            ToastUtils.showToast(context, "保存成功");
            Intent result = new Intent();
            result.putExtra("contact", owner.contactEntity);
            owner.setResult(Activity.RESULT_OK, result);
            owner.finish();
        } else {
            owner.defaultPatientBtn.setVisibility(View.GONE);
            ToastUtils.showToast(context, owner.contactEntity.getName() + "现在是您的默认就诊人");
        }
    }
}
