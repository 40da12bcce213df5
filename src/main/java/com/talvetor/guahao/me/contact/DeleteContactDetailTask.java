/*
 * Runs the server delete through the owning ContactDetailActivity's mStub on a background thread,
 * then returns control to the activity's finishWithResult in the success callback.
 */
package com.talvetor.guahao.me.contact;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

/**
 * Deletes the contact by id. call() only returns true and failures arrive as exceptions, so
 * finishWithResult follows each successful delete.
 */
class DeleteContactDetailTask extends ProgressAsyncTask<Boolean> {
    final ContactDetailActivity owner;
    private String contactId;

    protected DeleteContactDetailTask(ContactDetailActivity owner, Activity activity, String contactId) {
        super(activity);
        this.owner = owner;
        this.contactId = contactId;
    }

    @Override
    public Boolean call() throws OperationFailedException, JSONException {
        // Any failure leaves call as an exception before true is returned.
        owner.mStub.deleteContact(contactId);
        return true;
    }

    @Override
    protected void onSuccess(Boolean result) throws PackageManager.NameNotFoundException {
        // The base onSuccess runs first, so its handling happens before the activity finishes.
        super.onSuccess(result);
        if (result) {
            owner.finishWithResult();
        }
    }
}
