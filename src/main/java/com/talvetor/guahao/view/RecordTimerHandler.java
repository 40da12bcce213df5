/*
 * Handles recording timer messages. Message 0 stops an active recording, halts the timer and
 * clears the amplitude; message 1 refreshes the recording view.
 */
package com.talvetor.guahao.view;

import android.os.Handler;
import android.os.Message;

class RecordTimerHandler extends Handler {

	final RecordTimerTask timerTask;
	RecordTimerHandler(RecordTimerTask recordTimerTask) {
		timerTask = recordTimerTask;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Only a recording still in progress is stopped, so a repeated 0 message does nothing.
			if (AudioButton.state == AudioButton.STATE_RECORDING) {
				AudioButton.state = AudioButton.STATE_STOPPED;
				timerTask.button.stopTimer();
				timerTask.button.audioController.stopRecording();
				AudioButton.amplitude = 0;
			}
			break;

		case 1:
			timerTask.button.updateRecordingView();
			break;
		default:
			break;
		}
	}

}
