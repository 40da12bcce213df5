/*
 * Fetches disease status entries for a patient and card in the background and shows the first one
 * in AddFeedbackActivity's history section. The remark code picks the condition label and the type
 * value picks the day label. A null or empty result, a null first entry, or any exception hides
 * the history section instead.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.talvetor.guahao.server.entity.DiseaseStatusEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.plat.changzhou.R;

import java.util.List;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class DiseaseStatusLoadTask extends RoboAsyncTask {
    final AddFeedbackActivity activity;

    private String patientId, cardNo;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadDiseaseStatus();
    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException, OperationFailedException {
        showDiseaseStatus((List<DiseaseStatusEntity>)result);
    }
    protected DiseaseStatusLoadTask(AddFeedbackActivity activity, Activity hostActivity, String patientId, String cardNo) {
        super(hostActivity);
        this.activity = activity;
        this.patientId = patientId;
        this.cardNo = cardNo;
    }

    public List<DiseaseStatusEntity> loadDiseaseStatus() throws OperationFailedException, JSONException {
        // The two trailing 1 arguments are passed as they stand; only element 0 of the result is
        // read.
        return activity.mStub.getDiseaseStatuses(
                patientId, cardNo, 1,
                1);
    }

    protected void showDiseaseStatus(List<DiseaseStatusEntity> statusEntities) throws PackageManager.NameNotFoundException, OperationFailedException {
        // Text and colour are reset first so a label from an earlier load never stays; a remark
        // other than "1", "2" or "3" leaves the text empty.
        activity.historyStatusText.setText("");
        activity.historyStatusText
                .setTextColor(activity
                        .getResources()
                        .getColor(
                                R.color.dark_gray));
        if (statusEntities != null
                && statusEntities.size() > 0
                && statusEntities.get(0) != null) {
            activity.historyLayout
                    .setVisibility(View.VISIBLE);
            // "1" shows 病情好转 (improving), "2" shows 病情痊愈 (cured) and "3" shows 病情加重 (worse).
            if ("1".equals(statusEntities.get(0)
                    .getRemark())) {
                activity.historyStatusText
                        .setText("病情好转");

            } else if ("2"
                    .equals(statusEntities.get(0)
                            .getRemark())) {
                activity.historyStatusText
                        .setText("病情痊愈");
            } else if ("3"
                    .equals(statusEntities.get(0)
                            .getRemark())) {
                activity.historyStatusText
                        .setText("病情加重");
            }
            String days = "就诊当天";
            // type is used as the day count: 4 gives "诊后第4天" (day 4 after the visit), while 0 or
            // less keeps "就诊当天" (day of the visit).
            if (statusEntities.get(0).getType() > 0) {
                days = "诊后第"
                        + statusEntities.get(0)
                        .getType()
                        + "天";
            }

            activity.afterDaysText.setText(days);
        } else {
            activity.historyLayout
                    .setVisibility(View.GONE);
        }
    }
    @Override
    protected void onException(Exception e) {
        // On any failure the section is hidden, just as for an empty result.
        super.onException(e);
        activity.historyLayout
                .setVisibility(View.GONE);
    }
}
