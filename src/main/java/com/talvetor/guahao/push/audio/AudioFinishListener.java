/*
 * Callback run when audio playback ends or is cut short.
 */
package com.talvetor.guahao.push.audio;

public interface AudioFinishListener {
	public void onFinished();
}
