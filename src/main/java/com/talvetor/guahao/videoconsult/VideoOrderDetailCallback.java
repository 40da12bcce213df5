/*
 * Receives either the loaded order detail entity or the load error.
 */
package com.talvetor.guahao.videoconsult;

public interface VideoOrderDetailCallback {
	void onDetailLoaded(VideoOrderDetailEntity t);

	void onDetailError(Exception err);
}
