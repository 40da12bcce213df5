/*
 * Result hooks for one download, called by DownloadManager on the main thread.
 */
package com.talvetor.guahao.util;

import java.io.File;

public interface DownloadCallback {
	void onSuccess(DownloadTask task, File file);
	void onError(DownloadTask task, Exception e);
}
