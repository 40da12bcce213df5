/*
 * Handles a resend request from a chat row by asking the user to confirm in a centered popup. A
 * yes goes to ResendConfirmListener, which sends through this listener's fragment.
 */
package com.talvetor.guahao.consult.expert;

import com.talvetor.guahao.dao.BeforeConsultHistoryMessage;
import com.talvetor.guahao.push.chat.CenterPopup;
import com.talvetor.guahao.push.chat.ResendCallback;

class ResendMessageListener implements ResendCallback {

	ResendMessageListener(ExpertConsultingListFragment fragment) {
		this.fragment = fragment;
	}
	
	final ExpertConsultingListFragment fragment;

    @Override
    public void resendMessage(BeforeConsultHistoryMessage message) {
        CenterPopup popup = new CenterPopup(fragment.getActivity());
        popup.show("是否重发?", "是", "否", new ResendConfirmListener(this, message));

    }
}
