/*
 * Fetches the user's default contact in the background and, on success, copies it into the submit
 * fragment's patient fields and shows the patient's name.
 */
package com.talvetor.guahao.consult.expert;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.text.ParseException;

import org.json.JSONException;

class DefaultContactTask extends ProgressAsyncTask {
    final SubmitExpertConsultFragment fragment;

    protected DefaultContactTask(SubmitExpertConsultFragment fragment, Activity fetActivity) {
        super(fetActivity);
        this.fragment = fragment;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadDefaultContact();
    }

    public ContactEntity loadDefaultContact()
            throws OperationFailedException, JSONException {
        return fragment.getDefaultContact();
    }

    @Override
    protected void onSuccess(Object t) throws PackageManager.NameNotFoundException {
        applyContact((ContactEntity) t);
    }

    protected void applyContact(ContactEntity entity) throws PackageManager.NameNotFoundException {
        // Base success handling runs before the fields change.
        super.onSuccess(entity);

        // Assigned even when null, so with no default contact getParams keeps refusing to build a
        // query until a patient is picked.
        fragment.mContact = entity;
        if(entity != null) {
            try {
                // An age that cannot be parsed becomes 0 instead of failing the task.
                fragment.age = entity.getAge();
            } catch (ParseException e) {
                fragment.age = 0;
            }
            fragment.sex = entity.getSex().getValue();
            fragment.phoneMobile = entity.getPhoneMobile();
            fragment.patientId = entity.getPatientId();
            fragment.patientName = entity.getName();
            fragment.patientTv.setText(fragment.patientName);
        }
    }
}
