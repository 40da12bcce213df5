/*
 * Fetches the contact list and then has AddMedicalCardActivity open its contact selector.
 */
package com.talvetor.guahao.waittingDiagnose;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.util.List;

import org.json.JSONException;

class LoadContactsTask extends ProgressAsyncTask {
    private Context context;
    final AddMedicalCardActivity activity;

    /**
     * The same activity is passed twice: once typed for field access, once for the base class.
     */
    protected LoadContactsTask(AddMedicalCardActivity addMedicalCardActivity, Activity activity) {
        super(activity);
        this.activity = addMedicalCardActivity;
        this.context = activity;

    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadContacts();
    }

    @Override
    protected void onSuccess(Object data) throws PackageManager.NameNotFoundException {
        // Unchecked cast; the data is the list returned by loadContacts.
        onContactsLoaded((List<ContactEntity>) data);
    }

    public List<ContactEntity> loadContacts() throws OperationFailedException,
            JSONException {
        return activity.stub.getContacts();
    }

    protected void onContactsLoaded(List<ContactEntity> data)
            throws PackageManager.NameNotFoundException {
        super.onSuccess(data);
        // The loaded list is handed to showContactSelector, which makes its own
        // ContactSelectionHandler.
        activity.showContactSelector(data);
    }
}
