/*
 * Finishes a case-image upload by collecting the image ids the server returned into the activity's
 * jcbgImageIds builder. It then signals the activity's submit handler to continue.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Button;

import com.talvetor.guahao.server.entity.CaseHistoryUploadImageEntity;
import com.talvetor.guahao.upload.CaseHistoryUploadTask;

import java.util.List;

class CaseImageUploadCallback extends CaseHistoryUploadTask {

    final UploadMedicalRecordHandler parentTask;

    CaseImageUploadCallback(UploadMedicalRecordHandler parentTask, Activity activity, String description, String token,
            ProgressDialog progressDialog, Button submitButton) {
        super(activity, description, token, progressDialog, submitButton);
        this.parentTask = parentTask;
    }

    @Override
    public void onUploaded(CaseHistoryUploadImageEntity result) {
        List<CaseHistoryUploadImageEntity.Data> datas = result.images;
        // Every id is followed by a comma, so ids "a" and "b" append "a,b," and the builder ends
        // with a comma.
        for (int i = 0; i < datas.size(); i++) {
            String imageId = datas.get(i).imageId;
            parentTask.activity.jcbgImageIds.append(imageId).append(",");
        }

        // Message 0 is sent only after every id has been appended, so the handler sees the
        // complete list.
        parentTask.activity.submitHandler.sendEmptyMessage(0);
    }
}
