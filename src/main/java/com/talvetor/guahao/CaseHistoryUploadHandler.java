/*
 * Drives the case-history image uploads one at a time and then the final submit. Each message
 * either uploads the next image in jcbgImgs or, once all of them have been sent, starts
 * CaseHistorySubmitTask.
 */
package com.talvetor.guahao;

import android.os.Handler;
import android.os.Message;

class CaseHistoryUploadHandler extends Handler {
    int index = 0;
    final AddCaseHistoryActivity2 activity;
    CaseHistoryUploadHandler(AddCaseHistoryActivity2 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // index is post-incremented. With two images, the first message uploads item 0, the second
        // uploads item 1 and the third submits; an empty list submits on the first message.
        if (index++ < activity.jcbgImgs.size()) {
            new CaseHistoryImageUploadTask2(this, activity, activity.jcbgImgs.get(index - 1),
                    "/upload/patientmedical", activity.progressDialog, null).execute();
        } else {
            new CaseHistorySubmitTask(activity, activity, activity.dossierId,
                    activity.patientId,
                    activity.diagnoseEdit.getText().toString(),
                    activity.cfdImageIds.toString(), activity.jcbgImageIds.toString(), activity.enjoinEdit
                    .getText().toString()).execute();
        }
    }
}
