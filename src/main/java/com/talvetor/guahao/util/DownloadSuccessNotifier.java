/*
 * Carries a finished task and its file to the main looper, where run passes them to the manager's
 * notifySuccess.
 */
package com.talvetor.guahao.util;

import java.io.File;

class DownloadSuccessNotifier implements Runnable {
	final DownloadTask task;
	final File file;

	DownloadSuccessNotifier(DownloadTask task, File file) {
		this.task = task;
		this.file = file;
	}

	@Override
	public void run() {
		task.manager.notifySuccess(task, this.file);
	}
}
