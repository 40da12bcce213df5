/*
 * Fetches the prescription list for one case id in the background and, if the list is non-empty,
 * makes the detail activity's moreCasehistoryLayout visible. ReportLoadTask starts it when no
 * reports were found, so the layout appears when either kind of record exists.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.talvetor.guahao.prescription.PrescriptionListEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;

import java.util.List;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class PrescriptionLoadTask extends RoboAsyncTask{

    final CaseHistoryDetailActivity activity;

    private String caseId;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadPrescriptions();
    }

    @Override
    protected void onSuccess(Object t)
            throws PackageManager.NameNotFoundException, OperationFailedException {
        handlePrescriptions((List<PrescriptionListEntity>)t);
    }

    public PrescriptionLoadTask(CaseHistoryDetailActivity activity,Activity context,String caseId) {
        super(context);
        this.activity = activity;
        this.caseId = caseId;
    }

    public List<PrescriptionListEntity> loadPrescriptions()
            throws OperationFailedException, JSONException {
        return activity.mStub.getPrescriptionList(caseId);
    }

    protected void handlePrescriptions(List<PrescriptionListEntity> result)
            throws PackageManager.NameNotFoundException, OperationFailedException {
        /** 获取到电子处方 */
        if(result.size()>0){
            activity.moreCasehistoryLayout.setVisibility(View.VISIBLE);
        }

    }
}
