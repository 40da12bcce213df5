/*
 * The handler steps through the activity's imageUrls with a counter that advances once per
 * message. Each message launches one DiseaseImageUploadTask. Once the counter passes the end of
 * the list, the collected caseBuilder text goes into a single SubmitDiseaseSituationTask.
 */
package com.talvetor.guahao;

import android.os.Handler;
import android.os.Message;

// Uploads the selected images one per message, then submits the disease situation.
class DiseaseUploadImageHandler extends Handler {

    final DiseaseSituationDetailActivity activity;

    /**
     * Index of the next image to upload; it starts at 0 and grows by one per message.
     */
    int uploadIndex = 0;

    DiseaseUploadImageHandler(DiseaseSituationDetailActivity activity) {
        this.activity = activity;
    }

    @Override public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Post-increment: with two images, messages one and two upload images 0 and 1, and message
        // three submits. With no images, the first message submits at once.
        int index = uploadIndex++;
        if (index < activity.imageUrls.size()) {
            DiseaseImageUploadTask task = new DiseaseImageUploadTask(this, activity,
                    activity.imageUrls.get(index), "/upload/patientmedical",
                    activity.progressDialog, activity.submitButton);
            task.execute();
        } else {
            // Argument order: prognosis, status code, disease name, symptom text, joined image
            // URLs, remark.
            SubmitDiseaseSituationTask task = new SubmitDiseaseSituationTask(activity, activity,
                    activity.entity.getPrognosis(), activity.statusCode,
                    activity.diseaseNameInput.getText().toString(),
                    activity.symptomInput.getText().toString(),
                    activity.caseBuilder.toString(), activity.entity.getRemark());
            task.execute();
        }
    }
}
