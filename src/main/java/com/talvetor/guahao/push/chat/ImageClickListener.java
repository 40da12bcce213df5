package com.talvetor.guahao.push.chat;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

class ImageClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;

	ImageClickListener(ChatMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The view's tag is the photo's file, as the adapter shows it.
		adapter.activity.startActivity(ImagePreviewActivity.newIntent(adapter.activity,
				new ArrayList<String>(Collections.singletonList((String) v.getTag())), 0, false, false));
	}
}
