/*
 * Carries a failed task and its exception to the main looper, where run hands them to the task's
 * manager.
 */
package com.talvetor.guahao.util;

class DownloadErrorNotifier implements Runnable {

	final DownloadTask task;
	final Exception error;

	DownloadErrorNotifier(DownloadTask task, Exception error) {
		this.task = task;
		this.error = error;
	}

	@Override
	public void run() {
		task.manager.notifyError(task, this.error);
	}
}
