/*
 * Looks up one patient contact off the UI thread through the activity's mStub, using the id given
 * at construction. The result reaches the activity only through its shared entity object, which
 * showContact changes on the UI thread.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.text.ParseException;

import org.json.JSONException;

/**
 * Loads a contact and copies name, mobile, gender and age into the activity's entity, then runs the
 * patient info display (showPatientInfo).
 */
class LoadContactTask extends ProgressAsyncTask<ContactEntity> {

    final DiseaseSituationDetailActivity activity;

    private String patientId;

    @Override public ContactEntity call() throws OperationFailedException, JSONException {
        return loadContact();
    }

    @Override protected void onSuccess(ContactEntity entity)
            throws PackageManager.NameNotFoundException {
        showContact(entity);
    }

    public LoadContactTask(DiseaseSituationDetailActivity activity, Activity context,
                           String patientId) {
        super(context);
        this.activity = activity;
        this.patientId = patientId;
    }

    public ContactEntity loadContact() throws OperationFailedException, JSONException {
        return activity.mStub.getContact(patientId);
    }

    protected void showContact(ContactEntity entity) throws PackageManager.NameNotFoundException {
        super.onSuccess(entity);
        // Name goes into complication, mobile into note, the gender code into duration and age
        // into frequency.
        activity.entity.setComplication(entity.getName());
        activity.entity.setNote(entity.getMobile());
        // getGender() must be non-null, or this line throws before the age and display steps run.
        activity.entity.setDuration(entity.getGender().getCode());
        // If the age cannot be parsed, the ParseException is only printed and the display below
        // still runs.
        try {
            activity.entity.setFrequency(entity.getAge());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // This runs after the copies, so showPatientInfo sees the loaded contact fields.
        activity.showPatientInfo();
    }
}
