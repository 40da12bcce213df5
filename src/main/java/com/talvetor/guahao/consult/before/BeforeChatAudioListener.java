/*
 * Forwards a finished voice recording: when the toggle reports checked, it reads the recording
 * button's audio path and passes it to the reply layout's listener for sending.
 */
package com.talvetor.guahao.consult.before;

import com.talvetor.guahao.view.ToggleListener;

class BeforeChatAudioListener implements ToggleListener {
    final BeforeChatReplyLayout layout;

    BeforeChatAudioListener(BeforeChatReplyLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onStateChanged(boolean checked) {
        if (checked) {
            String audioPath = layout.voiceRecordButton.getAudioPath();
            layout.replyListener.sendAudio(audioPath);
        }
    }
}
