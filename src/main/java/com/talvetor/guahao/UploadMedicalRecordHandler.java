/*
 * Drives uploads one at a time for AddCaseHistoryActivity2. Each message uploads the next image in
 * cfdImgs. Once those run out, it signals uploadHandler if jcbgImgs is non-empty; otherwise it
 * submits the case history with the collected image ids.
 */
package com.talvetor.guahao;

import android.os.Handler;
import android.os.Message;

class UploadMedicalRecordHandler extends Handler {
    final AddCaseHistoryActivity2 activity;
    /**
     * Index of the next cfdImgs image. It only grows, by one per handled message.
     */
    int uploadIndex;

    UploadMedicalRecordHandler(AddCaseHistoryActivity2 caseHistoryActivity) {
        super();
        uploadIndex = 0;
        activity = caseHistoryActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Post-increment: with 2 images, messages 1 and 2 upload indexes 0 and 1, and message 3
        // moves on.
        int i = uploadIndex;
        uploadIndex = uploadIndex + 1;
        if (i < activity.cfdImgs.size()) {
            new CaseImageUploadCallback(this, activity, activity.cfdImgs.get(i), "/upload/patientmedical", activity.progressDialog, null).execute();
            return;
        }
        if (activity.jcbgImgs.size() > 0) {
            // Hands off to the other image list; in this case this handler does not submit.
            activity.uploadHandler.sendEmptyMessage(0);
            return;
        }
        new CaseHistorySubmitTask(activity, activity, activity.dossierId, activity.patientId, activity.diagnoseEdit.getText().toString(), activity.cfdImageIds.toString(), activity.jcbgImageIds.toString(), activity.enjoinEdit.getText().toString()).execute();
    }
}
