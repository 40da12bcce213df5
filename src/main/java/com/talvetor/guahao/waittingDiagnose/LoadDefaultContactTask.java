/*
 * Looks up the default contact through AddMedicalCardActivity.findDefaultContact and preselects it
 * on that screen.
 */
package com.talvetor.guahao.waittingDiagnose;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

class LoadDefaultContactTask extends ProgressAsyncTask {
    final AddMedicalCardActivity activity;

    protected LoadDefaultContactTask(AddMedicalCardActivity addMedicalCardActivity, Activity activity) {
        super(activity);
        this.activity = addMedicalCardActivity;

    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadDefaultContact();
    }

    @Override
    protected void onSuccess(Object data) throws PackageManager.NameNotFoundException {
        // The data may be null when no contact is marked default.
        onDefaultContactLoaded((ContactEntity) data);
    }

    public ContactEntity loadDefaultContact() throws OperationFailedException,
            JSONException {
        return activity.findDefaultContact();
    }

    protected void onDefaultContactLoaded(ContactEntity default_contacts)
            throws PackageManager.NameNotFoundException {
        super.onSuccess(default_contacts);
        // Assigned even when null, so without a default contact submitCard asks for one and the
        // name view stays unchanged.
        activity.selectedContact = default_contacts;
        if (activity.selectedContact != null)
            activity.medicalNameView.setText(activity.selectedContact.getName());
    }
}
