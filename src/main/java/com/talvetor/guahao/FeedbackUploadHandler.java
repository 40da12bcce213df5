/*
 * Chains the feedback image uploads, one per message, and then submits the feedback. The submit
 * receives dossierId, caseStatus, the symptom text, the collected image ids and patientId.
 */
package com.talvetor.guahao;

import android.os.Handler;
import android.os.Message;

class FeedbackUploadHandler extends Handler {
    int index = 0;
    final AddFeedbackActivity activity;
    FeedbackUploadHandler(AddFeedbackActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // index is post-incremented. With three images, messages one to three upload items 0 to 2
        // and the fourth message submits; an empty list submits at once.
        if (index++ < activity.imageUrls.size()) {
            new FeedbackImageUploadTask(this, activity, activity.imageUrls.get(index - 1),
                    "/upload/patientmedical", activity.progressDialog, activity.submitButton).execute();
        } else {
            new FeedbackSubmitTask(activity,
                    activity, activity.dossierId, activity.caseStatus,
                    activity.symptomEditText.getText().toString(),
                    activity.symptomBuilder.toString(),
                    activity.patientId).execute();
        }
    }
}
