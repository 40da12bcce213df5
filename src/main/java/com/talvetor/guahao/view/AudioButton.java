package com.talvetor.guahao.view;

import java.io.File;
import java.util.UUID;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetor.guahao.push.audio.AudioController;
import com.talvetor.guahao.util.StoragePaths;
import com.talvetor.plat.changzhou.R;

/**
 * Press-and-hold voice button. Pressing starts a recording into StoragePaths.voiceDir and shows a
 * dialog whose icon follows the voice level (RecordTimerTask); sliding the finger more than 100 px
 * away and releasing cancels, releasing in place stops the recording. AudioButtonRecordCallback
 * then drops recordings under a second and hands the others to the ToggleListener (true), which
 * reads getAudioPath().
 */
public class AudioButton extends Button {
	static final int STATE_IDLE = 0;
	static final int STATE_RECORDING = 1;
	static final int STATE_STOPPED = 2;
	/** Longest recording, in milliseconds. */
	private static final int MAX_RECORD_MILLIS = 60 * 1000;

	static int state = STATE_IDLE;
	static float recordSeconds;
	static int amplitude;

	final Context context;
	final AudioController audioController;
	ToggleListener stateListener;
	String audioPath;
	float startPosition;
	float currentPosition;
	final ImageView icon;
	final TextView hintText;
	private final Dialog dialog;

	public AudioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		audioController = AudioController.getInstance(context);
		icon = new ImageView(context);
		icon.setImageResource(R.drawable.record_animate_00);
		hintText = new TextView(context);
		hintText.setGravity(Gravity.CENTER);
		hintText.setText(R.string.fingerup_cancel_send);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		content.addView(icon);
		content.addView(hintText);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		dialog.setContentView(content);
	}

	public void setListener(ToggleListener listener) {
		this.stateListener = listener;
	}

	public String getAudioPath() {
		return audioPath;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (state == STATE_IDLE) {
				startPosition = event.getY();
				currentPosition = startPosition;
				startRecording();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			currentPosition = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			currentPosition = event.getY();
			if (state == STATE_RECORDING) {
				state = STATE_STOPPED;
				stopTimer();
				audioController.stopRecording();
			}
			break;
		default:
			break;
		}
		super.onTouchEvent(event);
		return true;
	}

	private void startRecording() {
		File dir = new File(StoragePaths.voiceDir);
		dir.mkdirs();
		audioPath = new File(dir, UUID.randomUUID() + ".amr").getAbsolutePath();
		audioController.setStateListener(new AudioButtonRecordCallback(this));
		state = STATE_RECORDING;
		amplitude = 0;
		audioController.startRecording(audioPath, MAX_RECORD_MILLIS);
		if (state == STATE_RECORDING) {
			hintText.setText(R.string.fingerup_cancel_send);
			dialog.show();
			new Thread(new RecordTimerTask(this)).start();
		}
	}

	/** Ends the level updates; RecordTimerTask stops once the state leaves STATE_RECORDING. */
	void stopTimer() {
		amplitude = 0;
	}

	/** Shows the voice level (0 to 32767) as the icon's opacity, and whether release cancels. */
	void updateRecordingView() {
		icon.setAlpha(0.3f + 0.7f * Math.min(amplitude, 32767) / 32767f);
		if (Math.abs(currentPosition - startPosition) > 100) {
			hintText.setText("松开手指，取消发送");
		} else {
			hintText.setText(R.string.fingerup_cancel_send);
		}
	}

	/** Closes the recording dialog and makes the button ready for a new recording. */
	void resetView() {
		state = STATE_IDLE;
		icon.setAlpha(1f);
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/** Closes the dialog of a recording that is kept and sent. */
	void finishRecording() {
		resetView();
	}
}
