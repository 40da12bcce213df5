/*
 * Asks the user "是否重发?" when a history message is selected, passing the message to
 * ConsultResendConfirmListener. It also works out the message type that the confirm step sends.
 */
package com.talvetor.guahao.consult;

import com.talvetor.guahao.dao.ConsultHistoryMessage;
import com.talvetor.guahao.push.chat.CenterPopup;
import com.talvetor.guahao.push.chat.ConsultHistorySelectListener;

class ConsultResendListener implements ConsultHistorySelectListener {
    final ConsultingListFragment fragment;

    ConsultResendListener(ConsultingListFragment f) {
        fragment = f;
    }

    @Override
    public void onSelect(ConsultHistoryMessage string) {
        CenterPopup reSendDialog = new CenterPopup(fragment.getActivity());
        reSendDialog.show("是否重发?", "是", "否", new ConsultResendConfirmListener(this, string));
    }

    // 0 = text, 1 = image, 2 = audio
    final int resolveMessageType(ConsultHistoryMessage message) {
        int type = 0;
        // Text takes priority: a message with both text and an image returns 0. Empty text plus an
        // image returns 1, and empty text, image and audio return 0.
        if(message.get_text() == null || "".equals(message.get_text())) {
            if(message.get_image() != null && !"".equals(message.get_image()))
                type = 1;
            else if(message.get_audio() != null && !"".equals(message.get_audio()))
                type = 2;
        }
        return type;
    }
}
