/*
 * Loads a doctor's details from a scanned QR code in the background. call runs loadDoctorDetail,
 * which first turns the code into a doctor id with resolveDoctorId and then asks the injected
 * ServerApi for that doctor.
 */
package com.talvetor.guahao.upload;

import android.app.Activity;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.config.ServerConfig;
import com.talvetor.guahao.server.entity.DoctorDetailEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;

public class DoctorDetailTask extends ProgressAsyncTask {

    @Inject
    private ServerApi mStub;
    /**
     * Holds the raw scanned QR text given to the constructor, which resolveDoctorId works from.
     */
    private final String url;

    @Override
    public Object call() throws OperationFailedException, JSONException {

        return loadDoctorDetail();
    }

    protected DoctorDetailTask(Activity activity, String qrCode) {
        super(activity);
        this.url = qrCode;
    }

    public DoctorDetailEntity loadDoctorDetail() throws OperationFailedException, JSONException {
        // Resolving the id may itself call the server, so both requests run on the background
        // thread.
        String id = resolveDoctorId(url);
        return mStub.getDoctorDetail(id);
    }

    // WeChat QR links are resolved by the server, other links carry the id as last path segment
    private String resolveDoctorId(String qrCode) throws OperationFailedException, JSONException {
        String id;
        if (qrCode.startsWith("http://weixin.qq.com/q")) {
            id = mStub.getQrCodeSceneValue(qrCode);
        } else {
            id = extractId(qrCode);
        }
        return id;
    }

    /**
     * Takes the last path segment: a resolved path ending in "/doctor/123" yields "123", and a
     * path ending in "/" yields an empty id.
     */
    private String extractId(String qrCode) {
        String id;
        try {
            URL iconUrl = new URL(ServerConfig.resolveUrl(qrCode));
            String path = iconUrl.getPath();
            id = path.substring(path.lastIndexOf("/") + 1);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // If the resolved text is not a valid URL, the same last-segment rule is applied to
            // the raw QR text.
            id = qrCode.substring(qrCode.lastIndexOf("/") + 1);
        }
        return id;
    }

}
