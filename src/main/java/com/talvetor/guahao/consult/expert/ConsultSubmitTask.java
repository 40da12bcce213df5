/*
 * Submits a new expert consult in the background through the activity's server stub, then decides
 * where the user goes next. A result in order state 3 is put to the user in a confirm dialog;
 * otherwise the result becomes the activity's pending entity and leads to payment or to the
 * consulting list, depending on its remark and the activity's pay type.
 */
package com.talvetor.guahao.consult.expert;

import android.content.pm.PackageManager;

import com.talvetor.guahao.consult.before.BeforeConsultHistoryEntity;
import com.talvetor.guahao.consult.before.ConsultQuery;
import com.talvetor.guahao.message.StringUtils;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ErrorMessages;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;
import com.talvetor.push.util.PushLog;

import org.json.JSONException;

class ConsultSubmitTask extends ProgressAsyncTask {
    final SubmitExpertConsultActivity activity;
    private ConsultQuery params;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return submitConsult();
    }

    @Override
    protected void onSuccess(Object obj) throws PackageManager.NameNotFoundException {
        handleConsultResult((BeforeConsultHistoryEntity) obj);
    }

    protected ConsultSubmitTask(SubmitExpertConsultActivity activity, ConsultQuery params) {
        super(activity);
        this.activity = activity;
        this.params = params;
    }

    public BeforeConsultHistoryEntity submitConsult() throws OperationFailedException, JSONException {
        return activity.mStub.submitBeforeConsultForPatient(params);
    }

    protected void handleConsultResult(BeforeConsultHistoryEntity entity) throws PackageManager.NameNotFoundException {
        // The base success handling runs first, before any dialog or navigation.
        super.onSuccess(entity);
        // Order state 3 leaves the choice to the user: the dialog shows the entity's last reply
        // and its confirm button goes through ConsultDialogListener.
        if (entity.getOrderState() == 3) {
            activity.showConfirmDialog(entity);
        } else {
            String orderId = entity.getConsultId();
            // Stored so onActivityResult can open the consulting list once payment returns.
            activity.pendingEntity = entity;
            PushLog.info("TAG", "consultId = " + orderId);
            // An empty remark counts as failing to get an order and keeps the user on this screen;
            // with a remark, pay type 1 goes to payment and any other pay type opens the
            // consulting list directly.
            if (StringUtils.isEmpty(entity.getRemark())) {
                ToastUtils.showToast(activity, activity.getString(R.string.consult_get_order_fail));
            } else if (activity.payType == 1) {
                if (!StringUtils.isEmpty(entity.getRemark())) {
                    activity.payForConsult(entity);
                } else {
                    activity.openConsultingList(orderId, entity);
                }
            } else {
                activity.openConsultingList(orderId, entity);
            }
        }
    }

    @Override
    protected void onException(final Exception e) {
        super.onException(e);
        ErrorMessages.getErrorMessage(e);
    }
}
