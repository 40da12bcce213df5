/*
 * Ends a recording when MediaRecorder reports that the duration or file-size limit was reached,
 * and reports the file through the controller; every info code is logged, other codes nothing
 * more.
 */
package com.talvetor.guahao.push.audio;

import android.media.MediaRecorder;
import android.util.Log;

class RecorderInfoListener implements MediaRecorder.OnInfoListener {

	final AudioController controller;

	RecorderInfoListener(AudioController controller) {
		this.controller = controller;
	}

	/***
	 * MEDIA_RECORDER_INFO_UNKNOWN 1
	 * MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
	 * 800
	 * MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED 801
	 * MEDIA_RECORDER_INFO_MAX_DURATION_REACHED is sent with a duration in  milliseconds.
	 */
	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		Log.d("GuahaoAudio", String.format("Recorder-->what=%d&extra=%d.", what,extra) );
		switch( what ){
		case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
		case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:
			// Releasing first leaves the controller idle, so a later stopRecording from the UI
			// finds nothing to report and the file is sent only once.
			controller.releaseAll();
			controller.notifyErrorMessage(AudioController.TYPE_RECORDING, controller.lastPath);
			break;
			
		default:
			break;
		}
	}
}
