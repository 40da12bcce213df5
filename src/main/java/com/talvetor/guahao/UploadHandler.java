/*
 * Drives the case-history image uploads one message at a time: each message takes the next cfdImgs
 * index and starts an ImageUploadCallback for that file. Past the end of the list, a non-empty
 * jcbgImgs posts an empty message to activity.uploadHandler; otherwise SubmitCaseHistoryTask
 * starts with the form text and both image builders.
 */
package com.talvetor.guahao;

import android.os.Handler;
import android.os.Message;

class UploadHandler extends Handler {

	final CompleteCaseHistoryActivity activity;
	int messageIndex = 0;

	UploadHandler(CompleteCaseHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Post-increment: the first message uploads index 0, and this handler never resets
		// messageIndex.
		int index = messageIndex++;
		if (index < activity.cfdImgs.size()) {
			new ImageUploadCallback(
					this,
					activity,
					activity.cfdImgs.get(index),
					"/upload/patientmedical",
					activity.submitDialog,
					activity.submitButton).execute();
		} else if (activity.jcbgImgs.size() > 0) {
			this.activity.uploadHandler.sendEmptyMessage(0);
		} else {
			new SubmitCaseHistoryTask(
					this.activity,
					this.activity,
					this.activity.dossierId,
					this.activity.patientId,
					this.activity.diagnoseEdit.getText().toString(),
					this.activity.cfdImagesBuilder.toString(),
					this.activity.jcbgImagesBuilder.toString(),
					this.activity.enjoinEdit.getText().toString()).execute();
		}
	}
}
