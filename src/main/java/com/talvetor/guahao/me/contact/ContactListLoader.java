/*
 * Background list loader that fetches contacts through the owning fragment's mStub; the
 * AsyncListLoader base calls loadData, which delegates to loadContacts.
 */
package com.talvetor.guahao.me.contact;

import android.content.Context;

import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.AsyncListLoader;

import java.util.List;

import org.json.JSONException;

class ContactListLoader extends AsyncListLoader<ContactEntity> {
    final BaseContactListFragment fragment;

    ContactListLoader(BaseContactListFragment fragment, Context context, List<ContactEntity> list) {
        super(context, list);
        this.fragment = fragment;
    }

    @Override
    public List<ContactEntity> loadData() throws OperationFailedException,
            JSONException {
        return loadContacts();
    }

    /**
     * mStub is read when this runs, so the fragment's stub must be set before loading starts;
     * OperationFailedException and JSONException pass up to the base loader.
     */
    public List<ContactEntity> loadContacts() throws OperationFailedException, JSONException {
        return fragment.mStub.getContacts();
    }
}
