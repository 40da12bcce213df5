/*
 * Handles the confirm button of the dialog shown for a consult result: it records the entity as
 * the activity's pending one, then sends the user to payment when the entity has a remark, or
 * straight to the consulting list when it does not.
 */
package com.talvetor.guahao.consult.expert;

import android.content.DialogInterface;

import com.talvetor.guahao.consult.before.BeforeConsultHistoryEntity;
import com.talvetor.guahao.message.StringUtils;

class ConsultDialogListener implements DialogInterface.OnClickListener {

    final SubmitExpertConsultActivity activity;
    final BeforeConsultHistoryEntity entity;

    ConsultDialogListener(SubmitExpertConsultActivity activity, BeforeConsultHistoryEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String orderId = entity.getConsultId();
        // Set first because the activity reads pendingEntity when the payment screen returns.
        activity.pendingEntity = entity;
        if (!StringUtils.isEmpty(entity.getRemark())) {
            activity.payForConsult(entity);
        } else {
            activity.openConsultingList(orderId, entity);
        }
    }
}
