/*
 * Carries out a resend once the user confirms it in the popup from ResendMessageListener. sure()
 * marks the message with state 3, redraws the list and sends a ConsultArticleEntity rebuilt from
 * the message's fields. cancle leaves everything untouched.
 */
package com.talvetor.guahao.consult.expert;

import com.talvetor.guahao.consult.ConsultArticleEntity;
import com.talvetor.guahao.consult.before.ConsultState;
import com.talvetor.guahao.dao.BeforeConsultHistoryMessage;
import com.talvetor.guahao.push.chat.PopupCallback;

class ResendConfirmListener implements PopupCallback {

    ResendConfirmListener(ResendMessageListener listener, BeforeConsultHistoryMessage message) {
        this.listener = listener;
        this.message = message;
    }

    final ResendMessageListener listener;

    final BeforeConsultHistoryMessage message;

	@Override
	public void sure() {
		message.set_state(3);
        // Redrawing before the send shows the new state on the row at once.
        listener.fragment.getListAdapter().notifyDataSetChanged();

        ConsultArticleEntity entity = new ConsultArticleEntity();
        // Fields map as in ChatInputListener: audio to category, text to imageUrl and session id
        // to summary; the message id goes in createTime.
        entity.setCategory(message.get_audio());
        entity.setImageUrl(message.get_text());
        entity.setLinkUrl(message.get_image());
        entity.setViewCount(message.get_state());
        entity.setCreateTime(message.getId());
        entity.setSummary(message.get_sessionId());
        entity.setLevel(ConsultState.watiReply.getCode());
        listener.fragment.sendMessage(entity);
	}

	@Override
	public void cancle() {
		
	}

}
