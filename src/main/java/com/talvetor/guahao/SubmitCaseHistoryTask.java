/*
 * Sends a case-history supplement through the activity's mStub on a worker thread. On success it
 * closes the submit dialog, toasts a confirmation and finishes the activity. On failure it closes
 * the dialog, re-enables the submit button and toasts an error message. UploadImageHandler creates
 * this task after the last image upload.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ErrorMessages;
import com.talvetor.guahao.util.ToastUtils;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class SubmitCaseHistoryTask extends RoboAsyncTask<String> {
    final CompleteCaseHistoryActivity activity;

    private String userId;
    private String hospitalId;
    private String chiefComplaint;
    private String photoPaths;
    private String photoUrls;
    private String presentIllness;

    @Override public String call() throws OperationFailedException, JSONException {
        return submitCaseHistory();
    }

    @Override protected void onSuccess(String s)
            throws PackageManager.NameNotFoundException, OperationFailedException {
        onSubmitSucceeded(s);
    }

    /**
     * dossierId is stored in userId and patientId in hospitalId. addDossierSupplement receives them in
     * that field order.
     */
    protected SubmitCaseHistoryTask(CompleteCaseHistoryActivity activity, Activity context,
                                    String dossierId, String patientId, String chiefComplaint,
                                    String photoPaths, String photoUrls, String presentIllness) {
        super(context);
        this.activity = activity;
        this.userId = dossierId;
        this.chiefComplaint = chiefComplaint;
        this.photoUrls = photoUrls;
        this.photoPaths = photoPaths;
        this.presentIllness = presentIllness;
        this.hospitalId = patientId;
    }

    public String submitCaseHistory() throws OperationFailedException, JSONException {
        // The arguments go in the order dossier id, patient id, chief complaint, photoPaths,
        // photoUrls, present illness. The returned string is handed to onSuccess as is.
        return activity.mStub.addDossierSupplement(userId, hospitalId, chiefComplaint, photoPaths,
                photoUrls, presentIllness);
    }

    protected void onSubmitSucceeded(String msg) throws
            PackageManager.NameNotFoundException, OperationFailedException {
        // The dialog is closed only if it exists and is still
        // showing.
        if (activity.submitDialog != null && activity.submitDialog.isShowing()) {
            activity.submitDialog.cancel();
        }
        ToastUtils.showToast(activity, "提交成功");
        // The screen closes straight after the success toast, so it is left only on success.
        activity.finish();
    }

    @Override protected void onException(Exception e) {
        super.onException(e);
        // The button is re-enabled only when the dialog was still showing; otherwise it keeps its
        // current state.
        if (activity.submitDialog != null && activity.submitDialog.isShowing()) {
            activity.submitDialog.cancel();
            activity.submitButton.setEnabled(true);
        }
        // ErrorMessages turns any exception type into the toast text, after the base handling has
        // run.
        ToastUtils.showToast(activity, ErrorMessages.getErrorMessage(e));
    }
}
