/*
 * Upload task that, once a file is uploaded, appends each returned filePath plus a comma to the
 * activity's jcbgImagesBuilder and then posts an empty message to the activity's submitHandler.
 * For returned paths a and b, the builder gains "a,b,".
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Button;

import com.talvetor.guahao.server.entity.CaseHistoryUploadImageEntity;
import com.talvetor.guahao.upload.CaseHistoryUploadTask;

class ImageUploadCallback extends CaseHistoryUploadTask {

	final UploadHandler handler;

	ImageUploadCallback(UploadHandler handler,
			Activity context, String filepath, String type,
			ProgressDialog progressDialog, Button button){
		super(context,filepath,type,progressDialog,button);
		this.handler = handler;
	}

	@Override
	public void onUploaded(
			CaseHistoryUploadImageEntity result) {
		String uploadFilePath;
		for (int j = 0; j < result.dataList
				.size(); j++) {
			uploadFilePath = result.dataList.get(j).filePath;
			handler.activity.jcbgImagesBuilder.append(uploadFilePath)
					.append(",");
		}
		handler.activity.submitHandler.sendEmptyMessage(0);
	}
}
