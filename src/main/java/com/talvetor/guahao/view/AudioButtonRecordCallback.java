/*
 * Handles audio recorder error callbacks for an AudioButton. From the finger's travel and the
 * elapsed record time, it cancels the recording, rejects it as too short, or finishes it and
 * reports the result. It reads and writes the button's fields and the static AudioButton state
 * directly.
 */
package com.talvetor.guahao.view;

import com.talvetor.guahao.push.audio.AudioController;
import com.talvetor.guahao.push.audio.AudioStateListener;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

class AudioButtonRecordCallback implements AudioStateListener {
	final AudioButton button;

	AudioButtonRecordCallback(AudioButton audioButton) {
		button = audioButton;
	}

	@Override
	public void onError(AudioController recorder, int errorResId, Exception e) {
		button.resetView();
	}

	@Override
	public void onError(AudioController recorder, int errorResId, String filePath) {
		// A travel of more than 100 between start and current positions discards the recording;
		// for example, start 500 and current 380 give 120, so the cancel branch runs.
		if (Math.abs(button.currentPosition - button.startPosition) > 100) {
			// 需要取消发送录音
			button.resetView();
			AudioButton.state = AudioButton.STATE_IDLE;
			button.startPosition = 0;
			button.currentPosition = 0;
			// 重置状态提示
			button.icon
					.setImageResource(R.drawable.record_animate_00);
			button.hintText.setText(button.context.getResources().getString(
					R.string.fingerup_cancel_send));
			button.hintText.setBackgroundResource(R.drawable.up_finger_bg);
		} else if (AudioButton.recordSeconds < 1) {
			// 时长太短，意外停止
			button.resetView();
			ToastUtils.showIconToast(button.context,
					R.drawable.voice_to_short, "时间太短   录音失败");
			AudioButton.state = AudioButton.STATE_IDLE;
		} else {
			// 停止录音，发送录音
			button.finishRecording();
			if (button.audioPath != null) {
				// The listener gets true only when finishing left a non-null audio path.
				button.stateListener.onStateChanged(true);
			} else {
				button.stateListener.onStateChanged(false);
			}

		}
	}
}
