/*
 * Fetches the report list for a case id and reveals moreCasehistoryLayout when reports exist;
 * otherwise it chains a PrescriptionLoadTask for the same id. Reports and prescriptions are thus
 * queried in that order, and the second query is made only after an empty first result.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.talvetor.guahao.reports.ReportEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;

import java.util.List;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class ReportLoadTask extends RoboAsyncTask{

    final CaseHistoryDetailActivity activity;

    /**
     * Kept to construct the follow-up PrescriptionLoadTask with the same context.
     */
    private Activity context;

    private String caseId;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadReports();
    }

    @Override
    protected void onSuccess(Object t)
            throws PackageManager.NameNotFoundException, OperationFailedException {
        handleReports((List<ReportEntity>)t);
    }

    public ReportLoadTask(CaseHistoryDetailActivity activity,Activity context,String caseId) {
        super(context);
        this.activity = activity;
        this.context = context;
        this.caseId = caseId;
    }

    public List<ReportEntity> loadReports()
            throws OperationFailedException, JSONException {
        return activity.mStub.loadReports(caseId);
    }

    protected void handleReports(List<ReportEntity> result)
            throws PackageManager.NameNotFoundException, OperationFailedException {
        /** 获取到报告单 */
        if(result.size()>0){
            activity.moreCasehistoryLayout.setVisibility(View.VISIBLE);
        }else{
            /** 开始加载处方单 */
            new PrescriptionLoadTask(activity,context,caseId).execute();
        }
    }
}
