/*
 * Loads the default patient contact for the video application screen and shows its name. call()
 * asks DoctorApplyVideoActivity.loadDefaultContact for the entity, and onSuccess casts it and
 * hands it to showContact, which stores it as currentContact and fills nameText.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.content.pm.PackageManager.NameNotFoundException;

import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

/**
 * 拉取就诊人信息
 *
 */
class ContactLoadTask extends ProgressAsyncTask {
    final DoctorApplyVideoActivity activity;

	@Override
	public Object call() throws OperationFailedException, JSONException {
        return loadContact();
    }

	@Override
	protected void onSuccess(Object arg0) throws NameNotFoundException {
        showContact((ContactEntity)arg0);
	}

	protected ContactLoadTask(DoctorApplyVideoActivity activity,
			Activity context) {
		super(context);
		this.activity = activity;
	}

	public ContactEntity loadContact() throws OperationFailedException, JSONException{
		return activity.loadDefaultContact();
	}

	protected void showContact(ContactEntity entity) throws NameNotFoundException{
		super.onSuccess(entity);

		// currentContact is assigned even when null, replacing any earlier value; only the name
		// label is skipped in that case, and the video application submit later reads this field.
		activity.currentContact = entity;
		if(activity.currentContact != null)
			activity.nameText.setText(activity.currentContact.getName());
	}

}
