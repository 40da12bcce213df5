/*
 * When its toggle reports the on state, reads the recorder's audio path from the reply layout and
 * submits it through the layout's reply callback; the off state does nothing.
 */
package com.talvetor.guahao.consult.expert;

import com.talvetor.guahao.view.ToggleListener;

class ChatVoiceListener implements ToggleListener {
    final ExpertChatReplyLayout layout;

    ChatVoiceListener(ExpertChatReplyLayout expertchatreplylayout) {
        super();
        layout = expertchatreplylayout;
    }

    @Override
    public void onStateChanged(boolean flag) {
        if (flag) {
            String s = layout.voiceRecorder.getAudioPath();
            layout.replyCallback.onAudioSubmit(s);
        }
    }
}
