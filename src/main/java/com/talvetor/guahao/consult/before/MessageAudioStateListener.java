/*
 * Marks one message's audio as played when it is opened. It sets its audio state to 1 and saves
 * the change through PushManager, so the next bind shows the message as read.
 */
package com.talvetor.guahao.consult.before;

import com.talvetor.guahao.dao.BeforeConsultHistoryMessage;
import com.talvetor.guahao.push.chat.OpenableListener;
import com.talvetor.guahao.push.manager.PushManager;

class MessageAudioStateListener implements OpenableListener {

    final BeforeConsultMessageAdapter adapter;

    public MessageAudioStateListener(BeforeConsultMessageAdapter adapter, BeforeConsultHistoryMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    private BeforeConsultHistoryMessage message;

    @Override
    public void onOpened() {
        // mark the audio as played and persist it
        message.set_audioState(1);
        PushManager.getInstance(adapter.activity).updateMessage(message);
    }
}
