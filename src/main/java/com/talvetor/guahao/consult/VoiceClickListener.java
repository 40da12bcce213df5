/*
 * Plays a message's voice clip when its bubble is tapped, and moves ConsultHistoryAdapter's
 * currentVoiceView to this bubble.
 */
package com.talvetor.guahao.consult;

import android.view.View;

import com.talvetor.guahao.dao.ConsultHistoryMessage;
import com.talvetor.guahao.push.audio.AudioFinishListener;
import com.talvetor.guahao.view.VoiceProgressView;

class VoiceClickListener implements android.view.View.OnClickListener {

	private VoiceProgressView voiceView;
	String audioUrl;
	ConsultHistoryMessage message;
	
	AudioFinishListener voicePlayerListener;
	
	public void onClick(View paramView) {
		// The adapter's cache resolves the URL to a local file before playback starts.
		String path = adapter.fileCache.getAudioFile(audioUrl).getAbsolutePath();
		adapter.voicePlayer.startPlaying(path);
		adapter.voicePlayer.setFinishListener(voicePlayerListener);
		// Marks the message open so that a rebind after scrolling keeps its bubble animating.
		message.setOpen(true);
		
		// Stops the previous bubble first so only one voice view animates at a time.
		if(adapter.currentVoiceView != null) {
			adapter.currentVoiceView.stopAnimation();
		}
		
		adapter.currentVoiceView = voiceView;
		adapter.currentVoiceView.startAnimation();
	}

	final ConsultHistoryAdapter adapter;
	
	public VoiceClickListener(ConsultHistoryAdapter adapter, String audioUrl,
			VoiceProgressView voiceView, ConsultHistoryMessage message) {
		this.adapter = adapter;
		// One end listener is created per click listener and registered again on each tap.
		this.voicePlayerListener = new VoicePlaybackEndListener(this);
		this.audioUrl = audioUrl;
		this.voiceView = voiceView;
		this.message = message;
	}
}
