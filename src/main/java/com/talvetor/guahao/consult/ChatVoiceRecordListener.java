/*
 * Hands a voice recording to the reply layout's chat listener.
 */
package com.talvetor.guahao.consult;

import com.talvetor.guahao.view.ToggleListener;

class ChatVoiceRecordListener implements ToggleListener {

	final ChatReplyLayout replyLayout;
	
	ChatVoiceRecordListener(ChatReplyLayout replyLayout) {
		this.replyLayout = replyLayout;
	}
	
	@Override
	public void onStateChanged(boolean recording) {
		
		// Only a true state sends anything: the record button's current audio path goes to
		// onVoiceSend. A false state does nothing.
		if(recording) {
			String audioPath = replyLayout.recordButton.getAudioPath();
			replyLayout.chatReplyListener.onVoiceSend(audioPath);
		}
	}
}
