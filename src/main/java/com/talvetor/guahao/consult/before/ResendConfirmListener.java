/*
 * Handles the answer to the resend confirmation popup. Confirming marks the message with state 3,
 * redraws the list, and resends the stored text, image and audio as a new ConsultArticleEntity.
 * Cancelling does nothing.
 */
package com.talvetor.guahao.consult.before;

import com.talvetor.guahao.consult.ConsultArticleEntity;
import com.talvetor.guahao.dao.BeforeConsultHistoryMessage;
import com.talvetor.guahao.push.chat.PopupCallback;

class ResendConfirmListener implements PopupCallback {
    final ResendListener outer;
    final BeforeConsultHistoryMessage message;

    ResendConfirmListener(ResendListener listener, BeforeConsultHistoryMessage message) {
        outer = listener;
        this.message = message;
    }

    @Override
    public void sure() {
        // 重发消息
        message.set_state(3);
        // State 3 is set first so the redrawn list shows the message in that state.
        outer.fragment.getListAdapter().notifyDataSetChanged();
        // The message is copied into the same fields sendMessage reads for new messages: audio in
        // category, text in imageUrl, images in linkUrl and the session id in summary. The local
        // record id goes in createTime, and the state, now 3, goes in viewCount.
        ConsultArticleEntity entity = new ConsultArticleEntity();
        entity.setCategory(message.get_audio());
        entity.setImageUrl(message.get_text());
        entity.setLinkUrl(message.get_image());
        entity.setViewCount(message.get_state());
        entity.setCreateTime(message.getId());
        entity.setSummary(message.get_sessionId());
        entity.setLevel(ConsultState.watiReply.getCode());
        outer.fragment.sendMessage(entity);
    }

    /**
     * Cancelling leaves the message in its previous state.
     */
    @Override
    public void cancle() {
    }
}
