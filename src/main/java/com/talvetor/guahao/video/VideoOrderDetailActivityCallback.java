/*
 * Reloads the detail activity's order after an action finishes, calling loadOrder the same way on
 * success and on failure.
 */
package com.talvetor.guahao.video;

class VideoOrderDetailActivityCallback implements ActionResultListener {
	final VideoOrderDetailActivity activity;

	VideoOrderDetailActivityCallback(VideoOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.loadOrder();
	}

	@Override
	public void onFailure(Exception err) {
		activity.loadOrder();
	}
}
