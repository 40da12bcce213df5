/*
 * Shows progress, routes the user, or reports errors for a consult submission from
 * ConsultSubmitActivity. On completion it builds a ConsultMessage for the doctor and patient,
 * opens the chat list for it, returns RESULT_OK and finishes. On error it only dismisses the
 * loading view and shows a toast, so the user stays on the form.
 */
package com.talvetor.guahao.consult;

import android.app.Activity;

import com.talvetor.guahao.dao.ConsultMessage;
import com.talvetor.guahao.util.ErrorMessages;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

class ConsultSubmitCallback implements ConsultSendCallback {
    final ConsultSubmitActivity activity;

    ConsultSubmitCallback(ConsultSubmitActivity a) {
        activity = a;
    }

    @Override
    public void onStart() {
        activity.layoutHelper.showLoading(R.layout.android_progress, "正在提交");
    }

    @Override
    public void onComplete() {
        ConsultMessage consultMessage = new ConsultMessage();
        consultMessage.set_doctorId(activity.doctorId);
        consultMessage.set_photo(activity.doctorPhoto);
        consultMessage.set_userName(activity.doctorName);
        consultMessage.set_patientId(activity.contactEntity.getPatientId());
        // The session id joins doctor and patient ids; doctorId "12" and patientId "34" give
        // "12_34".
        consultMessage.set_sessionId(activity.doctorId + "_" + activity.contactEntity.getPatientId());

        activity.startActivity(ConsultingListActivity.createIntent(activity, consultMessage));
        // The result is set before finish so the calling screen receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onError(Exception e) {
        activity.layoutHelper.dismiss();
        ToastUtils.showIconToast(activity, R.drawable.submit_faild, ErrorMessages.getErrorMessage(e));
    }
}
