/*
 * When told that a consult message's audio was opened, sets its audio state to 1 and saves it
 * through PushManager; the history adapter reads state 1 as read.
 */
package com.talvetor.guahao.push.chat;

import com.talvetor.guahao.dao.ConsultHistoryMessage;
import com.talvetor.guahao.push.manager.PushManager;

class ConsultAudioCallback implements OpenableListener {
	final ConsultHistoryAdapter adapter;
	private ConsultHistoryMessage message;

	public ConsultAudioCallback(ConsultHistoryAdapter adapter,
			ConsultHistoryMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onOpened() {
		message.set_audioState(1);
		PushManager.getInstance(adapter.activity).update(
				message);
	}
}
