/*
 * Holds one MediaRecorder and one MediaPlayer behind a single state field (idle, recording or
 * playing), so starting either kind of work first releases whatever is running. The listener
 * classes in this package call back into releaseAll and the notify methods when the platform
 * reports completion, errors or limits. Finished recordings and stopped playback are reported
 * through AudioStateListener.onError with the file path, while failures pass the exception.
 * AudioFinishListener hears when playback ends.
 */
package com.talvetor.guahao.push.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

public class AudioController {

	public final static int TYPE_PLAYING = 2;
	public final static int TYPE_RECORDING = 1;
	public final static int TYPE_UNKNOW = 0;

	private MediaRecorder recorder;
	private MediaPlayer player;
	private int state = TYPE_UNKNOW;
	private Context context;

	String lastPath = null;
	private AudioStateListener stateListener = null;
	private AudioFinishListener finishListener = null;
	private static AudioController instance = null;

	public AudioController(Context context) {
		this.context = context;

		initPlayer();
		initRecorder();
	}

	/**
	 * Lazily creates the shared controller with the application context, so it holds no reference
	 * to the calling activity; after destroy, the next call builds a fresh controller with no
	 * listeners.
	 */
	public static AudioController getInstance(Context context) {
		if (instance == null) {
			instance = new AudioController(context.getApplicationContext());
		}
		return instance;
	}

	private void initPlayer() {
		player = new MediaPlayer();
		player.setOnErrorListener(new PlayerErrorListener(this));
		player.setOnCompletionListener(new PlayerCompletionListener(this));
	}

	private void initRecorder() {
		recorder = new MediaRecorder();
		recorder.setOnInfoListener(new RecorderInfoListener(this));
		recorder.setOnErrorListener(new RecorderErrorListener(this));
	}

	/**
	 * 获取当前播放状态
	 * 
	 * @return 当前播放状态,返回值为0x00~0x02;
	 */
	public int getState() {
		return state;
	}

	protected void setState(int state) {
		this.state = state;
	}

	/**
	 * 开始录制.
	 * 
	 * @param filePath
	 *            录制后音频文件路径
	 * @param milliseconds
	 *            最大录制时间
	 */
	public void startRecording(String filePath, int milliseconds) {
		
		// releaseAll stops any playback or recording first; if a recording was running it also
		// nulls the recorder, hence the recreate below.
		this.releaseAll();
		
		if (recorder == null) {
			this.initRecorder();
		}

		lastPath = filePath;
		recorder.reset();
		// MediaRecorder requires this order: source, then output format, then encoder and output
		// file, all before prepare.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(filePath);
		// When this limit is reached, RecorderInfoListener releases the recorder and reports
		// lastPath just as stopRecording would.
		recorder.setMaxDuration(milliseconds);

		try {
			recorder.prepare();
			recorder.start();
			this.setState(TYPE_RECORDING);
		} catch (Exception e) {
			e.printStackTrace();
			// State stays idle on failure, since releaseAll already reset it, and the listener
			// receives TYPE_RECORDING with the exception.
			this.notifyError(TYPE_RECORDING, e);
		}
	}

	public void stopRecording() {
		// Read before releaseAll, which resets the state to idle; a stop while not recording
		// reports nothing.
		int last = this.getState();

		this.releaseAll();

		if (last == TYPE_RECORDING) {
			this.notifyErrorMessage(TYPE_RECORDING, lastPath);
		}
	}

	public void stopAll() {
		this.releaseAll();
	}

	public void startPlaying(String filePath) {
		
		this.releaseAll();
		
		if (player == null) {
			this.initPlayer();
		}

		try {
			player.reset();
			player.setDataSource(filePath);
			player.prepare();
			player.start();
			this.setState(TYPE_PLAYING);
		} catch (Exception e) {
			e.printStackTrace();
			this.notifyError(TYPE_UNKNOW, e);
		}
	}

	public void stopPlaying() {
		int last = this.getState();

		this.releaseAll();

		if (last == TYPE_PLAYING || last == 3) {
			this.notifyErrorMessage(TYPE_UNKNOW, lastPath);
		}
	}
	
	public void stopPlaybackIfPlaying() {
	    if(null != player && player.isPlaying()) {
	        player.stop();
	    }
	}

	public int getDurationSeconds(String filePath) {
		// A separate throwaway player leaves the shared one untouched; if the file cannot be read
		// the duration stays 0.
		MediaPlayer player = new MediaPlayer();

		player.reset();

		int tmp = 0;
		try {
			player.setDataSource(filePath);
			player.prepare();
			tmp = player.getDuration();
			player.reset();
		} catch (Exception E) {
			E.printStackTrace();
		}

		// Rounding below: 2501 ms gives 2 plus 1 because 501 > 500, so 3; exactly 2500 ms stays 2.
		player.release();

		// 毫秒转秒，并对3位小数点后数字四舍五入
		return (tmp % 1000) > 500 ? (tmp / 1000 + 1) : (tmp / 1000);
	}

	final void releaseAll() {
		// 正在播放时被中止，进行调用方通知
		if (this.state == TYPE_PLAYING && this.finishListener != null) {
			this.finishListener.onFinished();
		}

		switch (this.getState()) {
		case TYPE_RECORDING:
			try {
				// stop throws RuntimeException when no valid audio has been captured yet, such as
				// after a very short press; catching it lets release still run.
				recorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			recorder.release();
			recorder = null;
			break;
		case 2:
		case 3:
			player.stop();
			player.release();
			player = null;
			break;
		default:
			break;
		}
		// After this the state is idle, so an immediate second call finds nothing to release.
		this.setState(TYPE_UNKNOW);
	}

	public void setFinishListener(AudioFinishListener finishListener) {
		this.finishListener = finishListener;
	}

	protected void notifyFinished() {
		if (this.finishListener != null)
			this.finishListener.onFinished();
	}

	public void setStateListener(AudioStateListener stateListener) {
		this.stateListener = stateListener;
	}

	protected void notifyError(int lastStatus, Exception E) {
		if (stateListener != null)
			stateListener.onError(this, lastStatus, E);
	}

	protected void notifyErrorMessage(int lastStatus, String file) {
		if (stateListener != null) {
			stateListener.onError(this, lastStatus, file);
		}
	}

	public int getRecordingAmplitude() {
		// Returns 0 once a recording has been stopped, because releaseAll nulls the recorder then.
		return recorder != null ? recorder.getMaxAmplitude() : 0;
	}

	/**
	 * Clears the shared instance and state, and releases the recorder and player.
	 */
	public void destroy() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		if (player != null) {
			player.release();
			player = null;
		}
		state = TYPE_UNKNOW;
		instance = null;
	}
	
	
}
