/*
 * Background task for UpdateContactActivity that deletes the contact with the given id through the
 * activity's mStub and then asks the activity to finish with its result.
 */
package com.talvetor.guahao.me.contact;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

class DeleteContactTask extends ProgressAsyncTask<Boolean> {
    final UpdateContactActivity owner;
    private String contactId;

    protected DeleteContactTask(UpdateContactActivity owner, Activity activity, String contactId) {
        super(activity);
        this.owner = owner;
        this.contactId = contactId;
    }

    @Override
    public Boolean call() throws OperationFailedException, JSONException {
        owner.mStub.deleteContact(contactId);
        // The method returns true whenever deleteContact returns normally, so the check on removed
        // in onSuccess always passes when it is reached.
        return true;
    }

    @Override
    protected void onSuccess(Boolean removed) throws PackageManager.NameNotFoundException {
        super.onSuccess(removed);
        if (removed) {
            owner.finishWithResult();
        }
    }
}
