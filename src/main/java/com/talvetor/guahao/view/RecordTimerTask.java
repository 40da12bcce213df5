/*
 * Loop that runs while AudioButton's static state is recording. Every 200 ms it adds 0.2 to the
 * seconds counter, samples the amplitude and posts message 1 to refresh the view.
 */
package com.talvetor.guahao.view;

import android.os.Handler;

class RecordTimerTask implements Runnable {

	Handler handler;
	final AudioButton button;
	
	RecordTimerTask(AudioButton audioButton) {
		button = audioButton;
		// The handler binds to the looper of the thread that builds this task, so the view updates
		// run there.
		handler = new RecordTimerHandler(this);
	}
	
	@Override
	public void run() {
		AudioButton.recordSeconds = 0;
		while (AudioButton.state == AudioButton.STATE_RECORDING) {
			try {
				// 每隔200毫秒更新一次语音图片
				Thread.sleep(200);
				AudioButton.recordSeconds += 0.2;
				// Rechecked after the sleep so no update is posted once recording has stopped.
				if (AudioButton.state == AudioButton.STATE_RECORDING){
					AudioButton.amplitude = button.audioController.getRecordingAmplitude();
					handler.sendEmptyMessage(1);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}
}
