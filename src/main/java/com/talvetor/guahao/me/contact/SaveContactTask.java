/*
 * Sends the given contact to the server with addContact in the background. On success it stores
 * the returned key on the owner's contactEntity and shows an add or update toast depending on
 * isNewContact. It then finishes UpdateContactActivity with RESULT_OK and the contact in the
 * "contact" extra.
 */
package com.talvetor.guahao.me.contact;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;

import org.json.JSONException;

class SaveContactTask extends ProgressAsyncTask<String> {
    final UpdateContactActivity owner;
    private Activity activity;
    private ContactEntity contact;

    public SaveContactTask(UpdateContactActivity owner, Activity activity, ContactEntity contact) {
        super(activity);
        this.owner = owner;
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public String call() throws OperationFailedException, JSONException {
        return owner.mStub.addContact(contact);
    }

    @Override
    protected void onSuccess(String s) throws PackageManager.NameNotFoundException {
        super.onSuccess(s);
        // The key is written to owner.contactEntity, not to the contact passed into the task, and
        // the result extra carries that activity entity.
        owner.contactEntity.setContactKey(s);

        if (owner.isNewContact) {
            ToastUtils.showToast(activity, "添加就诊人成功");
        } else {
            ToastUtils.showToast(activity, "更新就诊人成功");
        }

        Intent i = new Intent();
        // "contact" is the extra that ContactSelectionHandler.onActivityResult reads after it
        // starts this activity with request code 100.
        i.putExtra("contact", owner.contactEntity);
        owner.setResult(Activity.RESULT_OK, i);
        owner.finish();
    }
}
