/*
 * Background loader that fetches the user's contacts from the fragment's server stub and converts
 * them with updateCaseContactEntity. It stores the result in the fragment's list field, which the
 * click and select listeners later index into.
 */
package com.talvetor.guahao.fragment;

import android.content.Context;

import com.talvetor.guahao.server.entity.CaseContactEntity;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.AsyncListLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class CaseContactLoader extends AsyncListLoader {

    final CaseHistoryFragment2 fragment;

    CaseContactLoader(CaseHistoryFragment2 fragment, Context context, List data) {
        super(context, data);
        this.fragment = fragment;
    }

    @Override
    public Object loadData() throws OperationFailedException, JSONException {
        return loadContacts();
    }

    public List<CaseContactEntity> loadContacts() throws OperationFailedException, JSONException {
        ArrayList<ContactEntity> activity = fragment.mStub.getContacts();
        // Overwriting fragment.list here is what lets the listeners see fresh data; the same list
        // object is also returned to the loader.
        fragment.list = fragment.updateCaseContactEntity(activity);

        return fragment.list;
    }

}
