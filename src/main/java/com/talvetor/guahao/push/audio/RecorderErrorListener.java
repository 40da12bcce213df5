package com.talvetor.guahao.push.audio;

import android.media.MediaRecorder;
import android.util.Log;

class RecorderErrorListener implements MediaRecorder.OnErrorListener {


	final AudioController controller;

	RecorderErrorListener(AudioController controller) {
		this.controller = controller;
	}
	
	/***
	 * MEDIA_RECORDER_ERROR_UNKNOWN 1
	 * MEDIA_ERROR_SERVER_DIED Media server died. In this case, the application must
	 * release the MediaRecorder object and instantiate a new one. 
	 */
	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		Log.d("GuahaoAudio", String.format("Recorder(Error)-->what=%d&extra=%d.", what,extra) );
		// Releasing drops the recorder reference, so the next startRecording builds a fresh
		// MediaRecorder. The error code travels in the exception message.
		controller.releaseAll();
		controller.notifyError(AudioController.TYPE_RECORDING, new Exception("Recorder run Error: " + what));
	}
}
