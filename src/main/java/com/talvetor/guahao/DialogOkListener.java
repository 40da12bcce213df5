/*
 * Finishes the task's CaseHistoryDetailActivity when the dialog's OK button is pressed, closing a
 * screen that has no record to show.
 */
package com.talvetor.guahao;

import android.content.DialogInterface;

class DialogOkListener implements
		android.content.DialogInterface.OnClickListener {
	final CaseDetailLoadTask task;

	DialogOkListener(CaseDetailLoadTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.activity.finish();
	}
}
