/*
 * Uploads one feedback image and, when done, adds the returned image ids to AddFeedbackActivity's
 * symptomBuilder. It then signals the activity's handler to go on with the next image or the
 * submit.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Button;

import com.talvetor.guahao.server.entity.CaseHistoryUploadImageEntity;
import com.talvetor.guahao.upload.CaseHistoryUploadTask;

import java.util.List;

class FeedbackImageUploadTask extends CaseHistoryUploadTask {
    final FeedbackUploadHandler handler;
    FeedbackImageUploadTask(FeedbackUploadHandler handler, Activity activity, String imageUri, String type, ProgressDialog progressDialog, Button submitButton) {
        super(activity, imageUri, type, progressDialog, submitButton);
        this.handler = handler;
    }

    @Override
    public void onUploaded(CaseHistoryUploadImageEntity entity) {
        // Each id is appended with a trailing comma, so ids x and y add "x,y,"; the signal is sent
        // even when the list is empty.
        List<CaseHistoryUploadImageEntity.Data> dataList = entity.data;
        for (int i = 0; i < dataList.size(); i++) {
            String imageId = dataList.get(i).imageId;
            handler.activity.symptomBuilder.append(imageId).append(",");
        }
        handler.activity.handler.sendEmptyMessage(0);
    }
}
