/*
 * Background task with a progress indicator that loads the user's default contact. It copies the
 * contact's age, gender, patient id, mobile number and name into the consult submission form.
 */
package com.talvetor.guahao.consult.before;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.text.ParseException;

import org.json.JSONException;

class DefaultContactTask extends ProgressAsyncTask {
    final SubmitConsultFragment fragment;

    protected DefaultContactTask(SubmitConsultFragment fragment, Activity context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadDefaultContact();
    }

    public ContactEntity loadDefaultContact() throws OperationFailedException, JSONException {
        return fragment.getDefaultContact();
    }

    @Override
    protected void onSuccess(Object o) throws PackageManager.NameNotFoundException {
        applyContact((ContactEntity) o);
    }

    /**
     * super.onSuccess runs before the fields are filled. mContact is stored even when null, and in
     * that case the form fields are left untouched.
     */
    protected void applyContact(ContactEntity mContact) throws PackageManager.NameNotFoundException {
        super.onSuccess(mContact);
        fragment.mContact = mContact;
        if (null != mContact) {
            // If reading the age throws ParseException, the age field is cleared instead.
            try {
                fragment.ageEt.setText("" + mContact.getAge());
            } catch (ParseException e) {
                fragment.ageEt.setText("");
            }
            // The gender code is stored and then passed to changeSexImgBg, so the sex selector
            // matches the loaded contact.
            fragment.sex = mContact.getGender().getCode();
            fragment.changeSexImgBg(fragment.sex);
            fragment.patientId = mContact.getPatientId();
            fragment.phoneMobile = mContact.getMobile();
            fragment.patientName = mContact.getName();
        }
    }
}
