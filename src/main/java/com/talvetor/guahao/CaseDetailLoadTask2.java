/*
 * Loads one case detail in the background and copies its registration and diagnosis fields onto an
 * AddFeedbackActivity. call runs loadCaseDetail off the UI thread, and onSuccess passes the result
 * to showCaseDetail. showCaseDetail writes activity fields, the doctor diagnosis text and the
 * visit-day label. The task only reads and writes the activity's fields and views, so the activity
 * must have its stub, text views and patientName ready before execute.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.casedetail.entity.CaseDetailEntity;
import com.talvetor.guahao.casedetail.entity.GuahaoEntity;
import com.talvetor.guahao.casedetail.entity.PerfectEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.plat.changzhou.R;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class CaseDetailLoadTask2 extends RoboAsyncTask {
    private String patientId, guahaoId;
    private String caseDetailId;
    final AddFeedbackActivity activity;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadCaseDetail();
    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException, OperationFailedException {
        showCaseDetail((CaseDetailEntity)result);
    }

    protected CaseDetailLoadTask2(AddFeedbackActivity activity, Activity hostActivity, String patientId, String guahaoId, String caseDetailId) {
        super(hostActivity);
        this.activity = activity;
        this.patientId = patientId;
        this.guahaoId = guahaoId;
        this.caseDetailId = caseDetailId;
    }

    /**
     * A non-empty caseDetailId takes priority, and the call passes 1 with that id; a null or empty
     * caseDetailId falls back to 0 with patientId.
     */
    public CaseDetailEntity loadCaseDetail() throws OperationFailedException, JSONException {
        return caseDetailId != null && caseDetailId.length() > 0 ?
                activity.mStub.getCaseDetail(1, caseDetailId) :
                activity.mStub.getCaseDetail(0, patientId);
    }

    protected void showCaseDetail(CaseDetailEntity detail) throws PackageManager.NameNotFoundException, OperationFailedException {
        GuahaoEntity guahao = detail.getGuahao();
        activity.diseaseText = guahao.getTimeSlot();
        // patientName must be non-null here; a blank or whitespace-only name is replaced by the
        // order number.
        if (activity.patientName.trim().length() <= 0) {
            activity.patientName = guahao.getOrderNo();
        }


        String departmentName = guahao.getDepartmentName();
        long days = 0;
        String today = activity.getToday();
        // The difference comes from daysBetween on the department name and today's string; a
        // result of 0 or less is shown as the visit day.
        days = activity.daysBetween(departmentName,
                today);
        PerfectEntity perfectEntity = detail
                .getPerfect();
        activity.diseases = perfectEntity.getHeight();
        if (activity.diseases != null
                && activity.diseases.length() > 0) {
            activity.yszdText.setText(activity.diseases);
        } else {
            // Null or empty diagnosis text gets the placeholder "(no doctor diagnosis info yet)"
            // in the feedback02 colour.
            activity.yszdText.setText("(暂无医生诊断信息)");
            activity.yszdText
                    .setTextColor(activity.getResources()
                            .getColor(R.color.feedback02));
        }

        String time = "";
        // Zero or negative days read "就诊当天" (day of the visit). For example, days = 3 gives
        // "诊后第3天" and a hint saying 3 days have passed since the last visit.
        if (0L >= days) {
            time = "就诊当天";
        } else if (0L < days) {
            time = "诊后第"
                    + days
                    + "天";
            activity.symptomEditText
                    .setHint("距离上次就诊已有"
                            + days
                            + "天了,请您记录当前的病情动态...");
        }
        activity.statusText.setText(time);
    }
}
