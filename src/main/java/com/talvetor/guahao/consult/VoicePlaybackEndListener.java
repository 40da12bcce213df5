package com.talvetor.guahao.consult;

import com.talvetor.guahao.push.audio.AudioFinishListener;

/**
 * Marks the message from its VoiceClickListener as closed when playback finishes.
 */
class VoicePlaybackEndListener implements AudioFinishListener {

	@Override
	public void onFinished() {

		clickHandler.message.setOpen(false);
		// Stops whichever view is current when playback ends, which is the one set by the latest
		// tap.
		clickHandler.adapter.currentVoiceView.stopAnimation();
	}

	final VoiceClickListener clickHandler;
	
	VoicePlaybackEndListener(VoiceClickListener clickHandler) {
		this.clickHandler = clickHandler;
	}
}
