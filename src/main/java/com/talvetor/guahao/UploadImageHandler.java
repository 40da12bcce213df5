/*
 * Walks the activity's jcbgImgs with a counter that advances once per message. Each message
 * launches a CaseHistoryImageUploadTask for the next image, and that task posts to the activity's
 * uploadHandler when it finishes. Past the last image, everything is sent in one
 * SubmitCaseHistoryTask.
 */
package com.talvetor.guahao;

import android.os.Handler;
import android.os.Message;

// Uploads the selected images one per message, then submits the case history.
class UploadImageHandler extends Handler {
    final CompleteCaseHistoryActivity activity;

    int uploadIndex = 0;

    UploadImageHandler(CompleteCaseHistoryActivity activity) {
        this.activity = activity;
    }

    @Override public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Post-increment: with no images, the first message goes straight to submission.
        int index = uploadIndex++;
        if (index < activity.jcbgImgs.size()) {
            CaseHistoryImageUploadTask task = new CaseHistoryImageUploadTask(this,
                    activity, activity.jcbgImgs.get(index), "/upload/patientmedical",
                    activity.submitDialog, activity.submitButton);
            task.execute();
        } else {
            // cfdImagesBuilder fills the photoPaths slot and jcbgImagesBuilder fills the photoUrls
            // slot.
            SubmitCaseHistoryTask task = new SubmitCaseHistoryTask(activity, activity,
                    activity.dossierId, activity.patientId,
                    activity.diagnoseEdit.getText().toString(),
                    activity.cfdImagesBuilder.toString(),
                    activity.jcbgImagesBuilder.toString(),
                    activity.enjoinEdit.getText().toString());
            task.execute();
        }
    }
}
