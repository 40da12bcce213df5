/*
 * Shows a newly uploaded avatar on the account screen once the server accepts it. The upload
 * itself is run by the CaseHistoryUploadTask base class. This subclass only reacts in onUploaded:
 * it closes the activity's progress dialog and, when the result code is "0", puts the locally held
 * bitmap into the portrait view and shows a success toast.
 */
package com.talvetor.guahao.me;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;

import com.talvetor.guahao.server.entity.CaseHistoryUploadImageEntity;
import com.talvetor.guahao.upload.CaseHistoryUploadTask;
import com.talvetor.guahao.util.ToastUtils;

class AccountAvatarUploadCallback extends CaseHistoryUploadTask {

    final MyAccountInformationActivity accountActivity;
    final Bitmap bitmap;

    AccountAvatarUploadCallback(MyAccountInformationActivity accountActivity, Activity activity,
            String filePath, String url, ProgressDialog progressDialog, Bitmap bitmap) {
        super(activity, filePath, url, progressDialog);
        this.accountActivity = accountActivity;
        this.bitmap = bitmap;
    }

    @Override
    public void onUploaded(CaseHistoryUploadImageEntity result) {
        // The dialog is closed for any result. A rejected upload keeps the old portrait and shows
        // no message, and a null result or null code throws here.
        accountActivity.progressDialog.cancel();
        if (result.code.equals("0")) {
            accountActivity.portraitView.setImageBitmap(bitmap);
            ToastUtils.showToast(accountActivity, "头像上传成功");
        }
    }
}
