/*
 * Click listener bound to one message: a click plays the audio at the path held in the message
 * content, through the shared AudioController, using the adapter's activity as context.
 */
package com.talvetor.guahao.push.chat;

import android.view.View;

import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.push.audio.AudioController;

class MessageClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	final BaseMessage message;

	MessageClickListener(ChatMessageAdapter adapter, BaseMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		AudioController.getInstance(adapter.activity).startPlaying(message.getContext());
	}
}
