/*
 * Receives controller failures as exceptions, and stop events carrying the file path.
 */
package com.talvetor.guahao.push.audio;

public interface AudioStateListener {
	void onError(AudioController controller, int lastStatus, Exception E);
	void onError(AudioController controller, int lastStatus, String file);
}
