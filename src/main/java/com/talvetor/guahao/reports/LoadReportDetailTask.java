package com.talvetor.guahao.reports;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

/**
 * Fetches one report by the activity's report id, report type and hospital id, then fills the
 * screen.
 */
class LoadReportDetailTask extends ProgressAsyncTask {
    final ReportDetailActivity activity;

    @Inject
    ServerApi stub;

    /**
     * The patient id is not part of the request: the report is found by id, type and hospital.
     */
    LoadReportDetailTask(ReportDetailActivity activity, Activity context, String patientId) {
        super(context);
        this.activity = activity;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadReportDetail();
    }

    public ReportDetailInfoEntity loadReportDetail() throws OperationFailedException, JSONException {
        return stub.getReportDetail(activity.reportId, activity.reportType, activity.hospitalId);
    }

    @Override
    protected void onSuccess(Object obj) throws PackageManager.NameNotFoundException {
        showReport((ReportDetailInfoEntity) obj);
    }

    protected void showReport(ReportDetailInfoEntity report) throws PackageManager.NameNotFoundException {
        super.onSuccess(report);
        activity.reportInfo = report;
        activity.showReportInfo();
    }
}
