/*
 * Runs when the user confirms a resend. It marks the stored message as state 3 and redraws the
 * list, then builds a new outgoing entity from the message's content and sends it through
 * ConsultSendTask with the fragment's mStub and event.
 */
package com.talvetor.guahao.consult;

import com.talvetor.guahao.dao.ConsultHistoryMessage;
import com.talvetor.guahao.push.chat.PopupCallback;

class ConsultResendConfirmListener implements PopupCallback {
    final ConsultResendListener outer;
    final ConsultHistoryMessage message;

    ConsultResendConfirmListener(ConsultResendListener outer, ConsultHistoryMessage message) {
        this.outer = outer;
        this.message = message;
    }

    @Override
    public void sure() {
        // The state is changed before notifyDataSetChanged so the row redraws at once. The
        // outgoing entity copies this 3 below.
        message.set_state(Integer.valueOf(3));
        outer.fragment.getListAdapter().notifyDataSetChanged();

        ConsultMessageEntity outMessage = outer.fragment.createConsultMessageEntity();
        outMessage.setAudio(message.get_audio());
        outMessage.setText(message.get_text());
        outMessage.setImage(message.get_image());
        outMessage.setType(outer.resolveMessageType(message));
        outMessage.setState(message.get_state().intValue());
        outMessage.setMessageId(message.getId().longValue());

        new ConsultSendTask(outer.fragment.getActivity(), outMessage, outer.fragment.mStub, outer.fragment.event).execute();
    }

    @Override
    public void cancle() {
    }
}
