/*
 * Fetches one contact by id through ContactDetailActivity's mStub in the background, then stores
 * it on the activity, copies the activity's verifyState onto it and displays it.
 */
package com.talvetor.guahao.me.contact;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

class LoadContactDetailTask extends ProgressAsyncTask<ContactEntity> {
    final ContactDetailActivity owner;
    private String contactId;

    public LoadContactDetailTask(ContactDetailActivity owner, Activity activity, String contactId) {
        super(activity);
        this.owner = owner;
        this.contactId = contactId;
    }

    @Override
    public ContactEntity call() throws OperationFailedException,
            JSONException {
        return owner.mStub.getContact(contactId);
    }

    @Override
    protected void onSuccess(ContactEntity entity) throws PackageManager.NameNotFoundException {
        super.onSuccess(entity);
        owner.contact = entity;
        // verifyState is applied after the fetch, so the activity's value replaces whatever the
        // server entity carried before showContact renders it.
        owner.contact.setVerifyState(owner.verifyState);
        owner.showContact(owner.contact);
    }
}
