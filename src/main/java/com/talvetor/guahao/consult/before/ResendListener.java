/*
 * Receives resend requests from chat rows and asks the user to confirm in a centered popup. A
 * ResendConfirmListener does the resend if the user agrees.
 */
package com.talvetor.guahao.consult.before;

import com.talvetor.guahao.dao.BeforeConsultHistoryMessage;
import com.talvetor.guahao.push.chat.CenterPopup;
import com.talvetor.guahao.push.chat.ResendCallback;

class ResendListener implements ResendCallback {
    final BeforeConsultingListFragment fragment;

    @Override
    public void resendMessage(BeforeConsultHistoryMessage message) {
        // 弹出框确认
        CenterPopup popup = new CenterPopup(fragment.getActivity());
        // The confirm listener holds this instance, which gives it access to the fragment for
        // redrawing the list and sending.
        popup.show("是否重发?", "是", "否", new ResendConfirmListener(this, message));
    }

    ResendListener(BeforeConsultingListFragment fragment) {
        this.fragment = fragment;
    }
}
