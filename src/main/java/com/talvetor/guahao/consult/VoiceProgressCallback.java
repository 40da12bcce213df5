/*
 * Given to AudioFileCache.showAudioLength for each audio bubble. Both callbacks have empty bodies,
 * so progress and finish events change nothing on screen.
 */
package com.talvetor.guahao.consult;

import com.talvetor.guahao.dao.ConsultHistoryMessage;
import com.talvetor.guahao.util.VoiceProgressListener;
import com.talvetor.guahao.view.VoiceProgressView;

class VoiceProgressCallback implements VoiceProgressListener {

	private VoiceProgressView voiceView;
	
	private ConsultHistoryMessage message;
	
	@Override
	public void onProgress(int progress) {
	}

	@Override
	public void onFinish() {
	}

	final ConsultHistoryAdapter adapter;
	
	public VoiceProgressCallback(ConsultHistoryAdapter adapter,
			VoiceProgressView voiceView, ConsultHistoryMessage message) {
		this.adapter = adapter;
		this.voiceView = voiceView;
		this.message = message;
	}
}
