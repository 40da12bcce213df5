/*
 * Uploads an avatar photo through CaseHistoryUploadTask. When the server replies, it closes the
 * fragment's progress dialog; if the reply code is "0", it also shows the local photo file in
 * fragment.roundImage and a success toast.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.app.ProgressDialog;

import com.talvetor.guahao.server.entity.CaseHistoryUploadImageEntity;
import com.talvetor.guahao.upload.CaseHistoryUploadTask;
import com.talvetor.guahao.util.AvatarTransformProvider;
import com.talvetor.guahao.util.ToastUtils;

import java.io.File;

class AvatarUploadTask extends CaseHistoryUploadTask {
    final HomeMeFragment fragment;
    final String photoPath;

    AvatarUploadTask(HomeMeFragment fragment, final Activity activity, String serverUrl, String accountId, ProgressDialog progressDialog, String photoPath) {
        super(activity, serverUrl, accountId, progressDialog);
        this.fragment = fragment;
        this.photoPath = photoPath;
    }

    @Override
    public void onUploaded(CaseHistoryUploadImageEntity entity) {
        // The progress dialog is cancelled before the code is checked, so it closes on every
        // reply. Any code other than "0" gives neither an image nor a message, and a null code
        // throws on equals.
        fragment.progressDialog.cancel();

        if (entity.code.equals("0")) {
            com.image.loader.ImageLoader.getInstance(fragment.getActivity()).displayImage(new File(photoPath), fragment.roundImage,
                    AvatarTransformProvider.getHeadPicTransform(fragment.getActivity()),0);
            ToastUtils.showToast(fragment.getActivity(), "头像上传成功");
        }
    }
}
