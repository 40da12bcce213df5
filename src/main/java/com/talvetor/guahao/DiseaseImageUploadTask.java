/*
 * Uploads one disease image through the inherited upload task. On reply, it appends each returned
 * URL plus a comma to the activity's caseBuilder, then posts an empty message to the activity's
 * handler.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Button;

import com.talvetor.guahao.server.entity.CaseHistoryUploadImageEntity;
import com.talvetor.guahao.upload.CaseHistoryUploadTask;

import java.util.List;

class DiseaseImageUploadTask extends CaseHistoryUploadTask {
    final DiseaseUploadImageHandler handler;

    DiseaseImageUploadTask(DiseaseUploadImageHandler handler, Activity activity, String imagePath,
                           String token, ProgressDialog dialog, Button btn) {
        super(activity, imagePath, token, dialog, btn);
        this.handler = handler;
    }

    @Override public void onUploaded(CaseHistoryUploadImageEntity entity) {
        final List<CaseHistoryUploadImageEntity.Data> urlList = entity.dataList;
        // An empty dataList appends nothing, but the message below is still sent.
        for (int j = 0; j < urlList.size(); j++) {
            CaseHistoryUploadImageEntity.Data data = urlList.get(j);
            String urlText = data.url;
            // The URLs pile up as a comma-terminated list, for example "a,b,".
            handler.activity.caseBuilder.append(urlText).append(",");
        }
        handler.activity.handler.sendEmptyMessage(0);
    }
}
