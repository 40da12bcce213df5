/*
 * Fetches a verification image for the chosen doctor and shift and shows it on
 * VerifyPhoneActivity. The URL is built once in the constructor, and loadBitmap fetches it off the
 * UI thread. showImageCode runs the base success handling and then puts the bitmap in
 * verifyImageView.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.CityLocalStore;
import com.talvetor.guahao.server.config.ServerConfig;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.io.IOException;

class ImageCodeTask extends ProgressAsyncTask {
    private String imageUrl = null;
    final VerifyPhoneActivity activity;

    @Inject
    private CityLocalStore client;

    @Override
    public Object call() throws IOException {
        return loadImageCode();
    }

    @Override
    public void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        showImageCode( (Bitmap)result);
    }

    protected ImageCodeTask(VerifyPhoneActivity activity, Activity hostActivity) {
        super(hostActivity);
        this.activity = activity;
        // buildImageUrl reads the injected client and the activity's doctor and shift, so all of
        // them must be set before the task is built; fetching a new code needs a new task.
        buildImageUrl();
    }

    /**
     * Example: doctor D, shift S and token T give "<baseUrl>/rest/imageCode?token=T&extend=D_S".
     * The doctor name is URL encoded, and the URL is fixed once the task is built.
     */
    private void buildImageUrl() {
        imageUrl = String.format("%s/rest/imageCode?token=%s&extend=%s_%s",
                ServerConfig.baseUrl, client.getToken(),
                Uri.encode(activity.doctorBriefEntity.getDoctorName()), activity.shiftTable.getShiftId());
    }

    public Bitmap loadImageCode() throws IOException {
        return client.loadBitmap(imageUrl);
    }

    public void showImageCode(Bitmap imageBitmap) throws PackageManager.NameNotFoundException {
        // Base success handling runs before the image is set.
        super.onSuccess(imageBitmap);
        activity.verifyImageView.setImageBitmap(imageBitmap);
    }
}
