/*
 * Sends the registration entity to addClinicDossier in the background and, on success, switches
 * AddCaseHistoryActivity2 from the registration form to the case-history form. The returned string
 * is kept as the activity's dossierId, which CaseHistoryUploadHandler later passes on to the
 * submit. The step indicator is then restyled so that step one looks done and step two looks
 * active.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.talvetor.guahao.casedetail.entity.GuahaoEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.plat.changzhou.R;

import org.json.JSONException;

/**
 * Step one of adding a case history: fetches an id from addClinicDossier, then switches the
 * screen to step two.
 */
class CaseHistoryCompleteTask extends ProgressAsyncTask {
    final AddCaseHistoryActivity2 activity;

    private String patientId, cardNo;
    private GuahaoEntity guahaoEntity;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return submitGuahao();
    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        onGuahaoSubmitted((String)result);
    }
    protected CaseHistoryCompleteTask(AddCaseHistoryActivity2 activity, Activity hostActivity, String patientId, String cardNo,
                                      GuahaoEntity guahaoEntity) {
        super(hostActivity);
        this.activity = activity;
        this.patientId = patientId;
        this.cardNo = cardNo;
        this.guahaoEntity = guahaoEntity;
    }

    public String submitGuahao() throws OperationFailedException, JSONException {
        return activity.mStub.addClinicDossier(
                patientId, cardNo, guahaoEntity);
    }

    /**
     * super.onSuccess runs before any screen change, and the result is saved as dossierId before
     * the layouts swap.
     */
    protected void onGuahaoSubmitted(String url) throws PackageManager.NameNotFoundException {
        super.onSuccess(url);
        activity.dossierId = url;
        activity.guahaoInfoLayout
                .setVisibility(View.GONE);
        activity.completeCaseHistoryLayout
                .setVisibility(View.VISIBLE);

        // Step one's line turns white, its number gets the white badge and its label hides; step
        // two gets the step colour, the green badge and a visible label.
        activity.stepOneLine
                .setBackgroundColor(activity.getResources()
                        .getColor(R.color.white));
        activity.stepOneNum
                .setBackgroundDrawable(activity
                        .getResources()
                        .getDrawable(
                                R.drawable.one_step_white));
        activity.stepOneText
                .setVisibility(View.INVISIBLE);
        activity.stepTwoLine
                .setBackgroundColor(activity.getResources()
                        .getColor(
                                R.color.add_casehistory_step));
        activity.stepTwoNum
                .setBackgroundDrawable(activity
                        .getResources()
                        .getDrawable(
                                R.drawable.two_step_green));
        activity.stepTwoText
                .setVisibility(View.VISIBLE);
        // The same button now reads "完成" (finish) to mark the last step.
        activity.nextStepButton.setText("完成");
    }
}
