/*
 * Sends a contact's patient id, mobile number and verification code to the server through the
 * activity's mStub. It then reports to ContactVerifyPhoneActivity.finishIfVerified: true once the
 * call returns normally, false when onException runs.
 */
package com.talvetor.guahao.me.contact;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.upload.SimpleTask;

import org.json.JSONException;

class VerifyContactPhoneTask extends SimpleTask{
    private ContactEntity contact;
    private String verifyCode;
	final ContactVerifyPhoneActivity activity;

	protected VerifyContactPhoneTask(ContactVerifyPhoneActivity activity, Activity context,
	        ContactEntity contact, String verifyCode) {
		super(context);
		this.activity = activity;
		this.verifyCode = verifyCode;
        this.contact = contact;
	}

	@Override
	public Object call() throws OperationFailedException, JSONException {
		return verifyPhone();
	}

	@Override
	public void onSuccess(Object result) throws PackageManager.NameNotFoundException {
		// The cast is to the Boolean from verifyPhone, which is always true.
		onVerifyResult((Boolean) result);
	}

	/**
	 * Returns true whenever verifyContactCheckCode returns without throwing. A failure arrives in
	 * onException instead.
	 */
	public Boolean verifyPhone() throws OperationFailedException, JSONException{
        activity.mStub.verifyContactCheckCode(contact.getPatientId(), contact.getMobile(), verifyCode);
		return true;
	}

	public void onVerifyResult(Boolean isVerified) throws PackageManager.NameNotFoundException {
		super.onSuccess(isVerified);
        // Passes a constant true, so the outcome depends only on which callback runs.
        activity.finishIfVerified(true);
    }

	@Override
	public void onException(Exception e) {
		// Base handling and the stack trace come first, then the activity is told verification
		// failed.
		super.onException(e);
		e.printStackTrace();
		activity.finishIfVerified(false);
	}
}
