package com.talvetor.guahao.push.chat;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;

	ImageClickListener(ChatMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	}
}
