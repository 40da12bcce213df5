/*
 * Submits a doctor application with attached images. uploadImage sends one file to the
 * case-history upload path and turns the first returned entry into a FileUploadResult.
 * processUploaded joins the upload results' file URLs into the request's image path, then sends
 * the request with applyDoctorFavorite. On success it shows a centered toast, sets RESULT_OK on
 * the activity and finishes it.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.CaseHistoryUploadImageEntity;
import com.talvetor.guahao.server.entity.DoctorFavriteReq;
import com.talvetor.guahao.server.entity.FileUploadResult;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.FileUploadTask;
import com.talvetor.guahao.util.ToastUtils;

import java.io.File;
import java.util.List;

import org.json.JSONException;

/**
 * 提交申请
 */
class UploadApplyTask extends FileUploadTask {

    final DoctorSubmitApplyActivity activity;
    private final List<String> images;
    private DoctorFavriteReq request;

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        onSubmitSuccess((String) result);
    }

    /**
     * The base onSuccess runs first, then the toast, and the activity is finished last.
     */
    protected void onSubmitSuccess(String result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);
        ToastUtils.showCenteredToast(activity, "提交成功，请耐心等待");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();

    }

    protected UploadApplyTask(DoctorSubmitApplyActivity activity, Activity context, List<String> images,
            DoctorFavriteReq applyParam) {
        super(context, images);
        this.activity = activity;
        this.images = images;
        request = applyParam;
    }

    @Override
    public FileUploadResult uploadImage(String url) throws OperationFailedException, JSONException {
        CaseHistoryUploadImageEntity file = activity.mStub.uploadCaseHistoryImage(new File(url),
                "/upload/consultimageandaudio");
        FileUploadResult rslt = new FileUploadResult();
        // Only the first entry of the response's data list is used.
        return rslt.applyData(file.getDataList().get(0));
    }

    public String submitApply(List<FileUploadResult> paths) throws OperationFailedException,
            JSONException {
        String path = joinImageUrls(paths);

        // With no uploaded files the image path is set to null.
        request.setImagePath(path);
        activity.mStub.applyDoctorFavorite(request);
        return null;
    }

    // 以逗号拼接上传后的文件地址，没有文件时返回null
    private String joinImageUrls(List<FileUploadResult> result) {
        String path = null;

        // With no results the path stays null. For example, URLs a and b become "a,b,", then "a,b"
        // after the trailing comma is cut.
        if (result.size() != 0) {
            StringBuilder builder = new StringBuilder();
            for (FileUploadResult r : result) {
                builder.append(r.getFileUrl()).append(",");
            }

            path = builder.substring(0, builder.length() - 1);
        }

        return path;
    }

    @Override
    public Object processUploaded(List paramList) throws OperationFailedException, JSONException {
        return submitApply(paramList);
    }

}
