/*
 * Fetches the user's contacts in the background and finds the one whose patient id matches
 * AddCaseHistoryActivity2's patientId, making it the screen's contact. On a match it shows the
 * contact's name and copies the patient id into the registration entity. With no match, nothing on
 * the screen changes.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;

import java.util.List;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class ContactLoadTask extends RoboAsyncTask {
    final AddCaseHistoryActivity2 activity;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadContacts();
    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException, OperationFailedException {
        onContactsLoaded((List<ContactEntity>)result);
    }
    protected ContactLoadTask(AddCaseHistoryActivity2 activity, Activity hostActivity) {
        super(hostActivity);
        this.activity = activity;
    }

    public List<ContactEntity> loadContacts() throws OperationFailedException, JSONException {
        return activity.mStub.getContacts();
    }

    protected void onContactsLoaded(List<ContactEntity> contactsList) throws PackageManager.NameNotFoundException, OperationFailedException {
        for (int i = 0; i < contactsList.size(); i++) {
            // The list must be non-null. Null entries and blank ids are skipped; the blank check
            // trims but equals does not, so " 12" never matches "12". break keeps the first match.
            if (contactsList.get(i) != null
                    && contactsList.get(i).getPatientId() != null
                    && contactsList.get(i).getPatientId()
                    .trim().length() > 0 &&
                    contactsList.get(i)
                            .getPatientId()
                            .equals(activity.patientId)) {
                activity.contact = contactsList
                        .get(i);
                activity.patientNameView
                        .setText(activity.contact
                                .getName());
                activity.guahaoEntity.setPatientId(activity.contact.getPatientId());
                break;
            }
        }
    }
}
