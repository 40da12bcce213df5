/*
 * Marks a consult message's audio as played once it is opened, and saves the change through
 * PushManager.
 */
package com.talvetor.guahao.consult.expert;

import com.talvetor.guahao.dao.BeforeConsultHistoryMessage;
import com.talvetor.guahao.push.chat.OpenableListener;
import com.talvetor.guahao.push.manager.PushManager;

class AudioStateListener implements OpenableListener {

	public AudioStateListener(ConsultingListAdapter adapter, BeforeConsultHistoryMessage message) {
		this.adapter = adapter;
		this.message = message;
	}
	
	final ConsultingListAdapter adapter;
	
	private BeforeConsultHistoryMessage message;

	@Override
	public void onOpened() {
		// State 1 is the value that ConsultingListAdapter.bindMessage treats as read.
		message.set_audioState(1);
		PushManager.getInstance(adapter.activity).updateMessage(message);
	}

	
}
