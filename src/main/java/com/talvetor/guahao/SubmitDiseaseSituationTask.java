/*
 * Submits a chief-complaint record through the activity's mStub, keyed by a case id or, failing
 * that, by an alternate patient id. On success it closes the progress dialog, returns RESULT_OK to
 * the caller and finishes. On failure it closes the dialog, re-enables the submit button and
 * toasts the error. DiseaseUploadImageHandler creates it after the last image upload.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ErrorMessages;
import com.talvetor.guahao.util.ToastUtils;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class SubmitDiseaseSituationTask extends RoboAsyncTask<String> {

    final DiseaseSituationDetailActivity activity;

    private String caseId;
    private String age;
    private String phone;
    private String address;
    private String symptom;
    private String patientIdAlt;

    @Override public String call() throws OperationFailedException, JSONException {
        return submitDiseaseSituation();
    }

    @Override protected void onSuccess(String s)
            throws PackageManager.NameNotFoundException, OperationFailedException {
        onSubmitSucceeded(s);
    }

    protected SubmitDiseaseSituationTask(DiseaseSituationDetailActivity activity, Activity context,
                                         String caseId, String age, String phone, String address,
                                         String symptom, String patientIdAlt) {
        super(context);
        this.activity = activity;
        this.caseId = caseId;
        this.age = age;
        this.phone = phone;
        this.address = address;
        this.symptom = symptom;
        this.patientIdAlt = patientIdAlt;
    }

    public String submitDiseaseSituation() throws OperationFailedException, JSONException {

        // A non-empty caseId wins and goes with 0; otherwise patientIdAlt goes with 1. If both are
        // null or empty, no call is made, null is returned and the success path still runs.
        if (caseId != null && caseId.length() > 0) {
            activity.mStub.addChiefComplaint(0, caseId, age, phone, address, symptom);
        } else if (patientIdAlt != null && patientIdAlt.length() > 0) {
            activity.mStub.addChiefComplaint(1, patientIdAlt, age, phone, address, symptom);
        }
        return null;
    }

    protected void onSubmitSucceeded(String msg)
            throws PackageManager.NameNotFoundException, OperationFailedException {
        // progressDialog must be non-null by the time success arrives.
        activity.progressDialog.cancel();
        ToastUtils.showToast(activity, "提交成功");
        // RESULT_OK tells the screen that started this one that the submission went through.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override protected void onException(Exception e) {
        super.onException(e);
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.cancel();
            // The button is re-enabled only when the dialog was still showing.
            activity.submitButton.setEnabled(true);
        }
        ToastUtils.showToast(activity, ErrorMessages.getErrorMessage(e));
    }
}
