/*
 * Background task that loads a consultation's current status from the server. On success it
 * switches the fragment's reply layout into the matching mode, such as waiting, appraisal or
 * closed, and shows the number of questions left.
 */
package com.talvetor.guahao.consult.before;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class ConsultStateLoadTask extends RoboAsyncTask {
    final BeforeConsultingListFragment fragment;
    private String consultId;

    protected ConsultStateLoadTask(BeforeConsultingListFragment fragment, Context context, String consultId) {
        super(context);
        this.fragment = fragment;
        this.consultId = consultId;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return fetchConsultState();
    }

    public ConsultStatusInfo fetchConsultState() throws OperationFailedException, JSONException {
        return fragment.mStub.loadBeforeConsult(consultId);
    }

    @Override
    protected void onSuccess(Object o) throws PackageManager.NameNotFoundException, OperationFailedException {
        applyConsultState((ConsultStatusInfo) o);
    }

    /**
     * The if-chain stops at the first matching status code, so the earlier branches take priority.
     * Because needAppraise is tested first, the later combined branch shows setNeedAppraise only
     * for the replyed and replayWatiReply codes. A status matching none of the codes leaves the
     * layout mode unchanged.
     */
    protected void applyConsultState(ConsultStatusInfo statusInfo) throws PackageManager.NameNotFoundException, OperationFailedException {
        int status = statusInfo.getStatus();
        if (status == ConsultState.needAppraise.getCode()) {
            fragment.replyLayout.setDefaultClosed(fragment.referEntity);
        } else if (status == ConsultState.consultOverNeedAppraise.getCode()) {
            fragment.replyLayout.setClosed(fragment.referEntity);
        } else if (status == ConsultState.appraised.getCode()) {
            fragment.replyLayout.setStateAppraised();
        } else if (status == ConsultState.defaultAppraise.getCode()) {
            fragment.replyLayout.setStateDefaultAppraised();
        } else if (status == ConsultState.closed.getCode()) {
            fragment.replyLayout.showClosedAppraisedState();
        } else if (status == ConsultState.needAppraise.getCode()
                || status == ConsultState.replyed.getCode()
                || status == ConsultState.replayWatiReply.getCode()) {
            fragment.replyLayout.setNeedAppraise(fragment.referEntity);
        } else if (status == ConsultState.watiReply.getCode()) {
            fragment.replyLayout.setStateWaitReply();
        }
        // This runs after the chain. With no questions left, a replyed status first gets
        // setNeedAppraise above and is then switched to closed here.
        if (statusInfo.getSurplusAskNum() == 0
                && status == ConsultState.replyed.getCode()) {
            fragment.replyLayout.setClosed(fragment.referEntity);
        }
        // With no questions left and a wait-reply status, setStateWaitReply from the chain is
        // followed by showWaitingReplyState.
        if (statusInfo.getSurplusAskNum() == 0
                && status == ConsultState.watiReply.getCode()) {
            if (status == ConsultState.watiReply.getCode()) {
                fragment.replyLayout.showWaitingReplyState();
            } else {
                fragment.replyLayout.setClosed(fragment.referEntity);
            }
        }
        // The remaining question count is always shown, whatever the status.
        fragment.replyLayout.setConsultNumber(statusInfo
                .getSurplusAskNum());
    }


}
