/*
 * Saves a report against the chosen record in the background and closes ChoseMedical on success.
 * Two ids are sent: activity.reportId from the intent, and this task's reportId, which the click
 * listener fills from the tapped row's getPrognosis value. The returned string only goes to the
 * parent's success handling before a 保存成功 toast. With no onException override, a failure keeps the
 * screen open.
 */
package com.talvetor.guahao.reports;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;

import org.json.JSONException;

class SaveReportTask extends ProgressAsyncTask {
    final ChoseMedical activity;
    private String reportId;

    public Object call() throws OperationFailedException, JSONException {
        return this.saveReport();
    }

    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        this.onSaveSuccess((String)result);
    }

    protected SaveReportTask(ChoseMedical medical, Activity activity,String reportId) {
        super(activity);
        this.activity = medical;
        this.reportId = reportId;
    }

    /**
     * The field and the activity share the name reportId, so the this.activity prefix alone tells
     * the intent id from the row value.
     */
    public String saveReport() throws OperationFailedException, JSONException {
        String shareUrl= this.activity.stub.saveReportToDossier(activity.patientId,this.activity.reportId,reportId);
        return shareUrl;
    }

    protected void onSaveSuccess(String result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);
        ToastUtils.showToast(activity,"保存成功");
        this.activity.finish();
    }

}
