/*
 * Runnable that loads the activity's current webUrl into its WebView when run.
 */
package com.talvetor.guahao.web;

class LoadUrlRunnable implements Runnable {
	final WebShareAcvtiity activity;

	LoadUrlRunnable(WebShareAcvtiity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.loadUrl(this.activity.webUrl);
	}
}
