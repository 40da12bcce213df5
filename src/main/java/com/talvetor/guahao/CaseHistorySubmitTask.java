/*
 * Runs addDossierSupplement in the background as the last step after the images are sent. On
 * success it shows "病历添加成功" (case history added) and finishes the activity. On failure it shows
 * the mapped error message and leaves the activity open.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ErrorMessages;
import com.talvetor.guahao.util.ToastUtils;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

/**
 * Saves the case history through mStub.addDossierSupplement and closes the progress dialog that the
 * image uploads used.
 */
class CaseHistorySubmitTask extends RoboAsyncTask {
    final AddCaseHistoryActivity2 activity;

    private String patientName, guahaoId, symptomText, historyText, ageText, currentCondition;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return saveCaseHistory();
    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException, OperationFailedException {
        onSaveSuccess((String)result);
    }
    /**
     * Values reach addDossierSupplement in the order given here, whatever the parameter names.
     * CaseHistoryUploadHandler passes dossierId as patientName, patientId as guahaoId, and the
     * collected image ids as historyText and currentCondition.
     */
    protected CaseHistorySubmitTask(AddCaseHistoryActivity2 activity, Activity hostActivity, String patientName, String guahaoId, String symptomText, String historyText, String currentCondition, String ageText) {
        super(hostActivity);
        this.activity = activity;
        this.patientName = patientName;
        this.symptomText = symptomText;
        this.currentCondition = currentCondition;
        this.historyText = historyText;
        this.ageText = ageText;
        this.guahaoId = guahaoId;
    }

    public String saveCaseHistory() throws OperationFailedException, JSONException {
        return activity.mStub.addDossierSupplement(patientName, guahaoId, symptomText, historyText,
                currentCondition, ageText);
    }

    protected void onSaveSuccess(String id) throws PackageManager.NameNotFoundException, OperationFailedException {
        // The dialog is cancelled only if it exists and is showing, so a dialog that is already
        // closed or was never created is skipped.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.cancel();
        }
        ToastUtils.showToast(activity, "病历添加成功");
        activity.finish();
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.cancel();
        }
        ToastUtils.showToast(activity, ErrorMessages.getErrorMessage(e));
    }
}
