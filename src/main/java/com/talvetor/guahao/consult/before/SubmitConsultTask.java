/*
 * Submits a ConsultQuery through the activity's ServerApi in the background. On success it passes
 * the created consultation to SubmitConsultActivity.startConsultingList, which opens the consult's
 * chat and closes the form.
 */
package com.talvetor.guahao.consult.before;

import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

class SubmitConsultTask extends ProgressAsyncTask {

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return submitConsult();
    }

    @Override
    protected void onSuccess(Object entity) throws PackageManager.NameNotFoundException {
        BeforeConsultHistoryEntity consultEntity = (BeforeConsultHistoryEntity) entity;
        handleResult(consultEntity);
    }

    final SubmitConsultActivity activity;

    protected SubmitConsultTask(SubmitConsultActivity submitConsultActivity, ConsultQuery params) {
        super(submitConsultActivity);
        activity = submitConsultActivity;
        this.params = params;
    }

    private ConsultQuery params;

    public BeforeConsultHistoryEntity submitConsult() throws OperationFailedException, JSONException {
        // Uses the activity's injected mStub, so the activity must be fully created before execute
        // is called.
        BeforeConsultHistoryEntity beforeConsultHistoryEntity = activity.mStub
                .submitBeforeConsult(params);
        return beforeConsultHistoryEntity;
    }

    protected void handleResult(BeforeConsultHistoryEntity entity) throws PackageManager.NameNotFoundException {
        // ProgressAsyncTask's own onSuccess runs before the activity switches screens and
        // finishes.
        super.onSuccess(entity);
        String consultId = entity.getConsultId();
        activity.startConsultingList(consultId, entity);
    }

}
