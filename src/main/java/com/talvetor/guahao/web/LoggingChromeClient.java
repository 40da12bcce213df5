/*
 * Chrome client that logs page load progress as a percentage and ignores received titles, so the
 * action bar title is set only by the page client's start and finish callbacks.
 */
package com.talvetor.guahao.web;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class LoggingChromeClient extends WebChromeClient {
	final WebShareAcvtiity activity;

	LoggingChromeClient(WebShareAcvtiity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		Log.i("WebActivity", "-->onProgressChanged " + newProgress + "%.");
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
	}
}
