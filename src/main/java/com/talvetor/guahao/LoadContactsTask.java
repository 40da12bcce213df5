/*
 * Fetches the contact list from activity.mStub in the background. Then, on the UI thread, it looks
 * for the contact whose patientId equals the string given at construction and copies it into the
 * activity's contact field, patient name label and guahaoEntity.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;

import java.util.List;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class LoadContactsTask extends RoboAsyncTask {
    final AddGuahaoInfoActivity activity;
    /**
     * Matched against each contact's patientId, not against its name.
     */
    private String patientName;

    protected LoadContactsTask(AddGuahaoInfoActivity activity, Activity context, String patientName) {
        super(context);
        this.activity = activity;
        this.patientName = patientName;

    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadContacts();
    }

    @Override
    protected void onSuccess(Object result)
            throws PackageManager.NameNotFoundException,
            OperationFailedException {
        // The cast relies on loadContacts returning the List of ContactEntity from getContacts.
        showMatchingContact((List<ContactEntity>) result);
    }

    public List<ContactEntity> loadContacts() throws OperationFailedException, JSONException {
        return activity.mStub.getContacts();
    }

    protected void showMatchingContact(List<ContactEntity> entities)
            throws PackageManager.NameNotFoundException,
            OperationFailedException {
        // Null entries and null or blank patientIds are skipped. The loop never breaks, so with
        // several matches the last one wins, and an empty list leaves the activity unchanged.
        for (int i = 0; i < entities.size(); i++) {
            if (entities.get(i) != null && entities.get(i).getPatientId() != null
                    && entities.get(i).getPatientId().trim().length() > 0) {
                if (entities.get(i).getPatientId().equals(patientName)) {
                    activity.contact = entities.get(i);
                    activity.patientNameText.setText(activity.contact
                            .getName());
                    // The entity carries the contact's patientId, which the save request sends.
                    activity.guahaoEntity.setPatientId(activity.contact.getPatientId());
                }
            }
        }
    }
}
