/*
 * Uploads one case-history image and, when it completes, records the returned image ids on
 * AddCaseHistoryActivity2. It then signals the activity's upload handler so that the next image or
 * the final submit starts.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Button;

import com.talvetor.guahao.server.entity.CaseHistoryUploadImageEntity;
import com.talvetor.guahao.upload.CaseHistoryUploadTask;

import java.util.List;

class CaseHistoryImageUploadTask2 extends CaseHistoryUploadTask {
    final CaseHistoryUploadHandler handler;

    CaseHistoryImageUploadTask2(CaseHistoryUploadHandler handler, Activity activity, String imageUri, String type, ProgressDialog progressDialog, Button submitButton) {
        super(activity, imageUri, type, progressDialog, submitButton);
        this.handler = handler;
    }

    @Override
    public void onUploaded(CaseHistoryUploadImageEntity entity) {
        // Each id is followed by a comma, so ids a and b leave "a,b," with a trailing comma; an
        // empty list appends nothing but still sends the message.
        List<CaseHistoryUploadImageEntity.Data> dataList = entity.data;
        for (int i = 0; i < dataList.size(); i++) {
            String imageId = dataList.get(i).imageId;
            handler.activity.cfdImageIds.append(imageId).append(",");
        }
        handler.activity.uploadHandler.sendEmptyMessage(0);
    }
}
