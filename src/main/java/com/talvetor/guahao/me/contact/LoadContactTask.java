/*
 * Loads a contact for UpdateContactActivity off the main thread through the activity's mStub and
 * puts the result into the activity's shared contactEntity field.
 */
package com.talvetor.guahao.me.contact;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

/**
 * Fetches one contact by id. On success it replaces owner.contactEntity with it, and only then
 * calls showContact.
 */
class LoadContactTask extends ProgressAsyncTask<ContactEntity> {
    final UpdateContactActivity owner;
    private String contactId;

    protected LoadContactTask(UpdateContactActivity owner, Activity activity, String contactId) {
        super(activity);
        this.owner = owner;
        this.contactId = contactId;
    }

    @Override
    public ContactEntity call() throws OperationFailedException,
            JSONException {
        // Failures from getContact pass out of call as OperationFailedException or JSONException.
        return owner.mStub.getContact(contactId);
    }

    @Override
    protected void onSuccess(ContactEntity contact) throws PackageManager.NameNotFoundException {
        super.onSuccess(contact);
        // showContact receives no argument, so this assignment is how the fetched contact is
        // handed to the activity.
        owner.contactEntity = contact;
        owner.showContact();
    }
}
