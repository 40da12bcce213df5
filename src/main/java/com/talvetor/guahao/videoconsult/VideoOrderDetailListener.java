/*
 * Receives the loaded video order detail or the error raised while loading it.
 */
package com.talvetor.guahao.videoconsult;

public interface VideoOrderDetailListener {
	void onDetailLoaded(VideoOrderDetailEntity t);

	void onDetailError(Exception err);
}
