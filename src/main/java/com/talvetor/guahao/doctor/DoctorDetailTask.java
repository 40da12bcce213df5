/*
 * Background task that asks the server whether a doctor can take a video consultation at a given
 * time, and hands the answer to a callback. call queries the injected server stub with the doctor
 * id and time given at construction. onSuccess then routes the result through deliverResult, which
 * lets the base task finish its own success handling before the callback is notified. Failures
 * follow the same order through onException. A null callback is allowed, and the task then does
 * only the base handling.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

public class DoctorDetailTask extends
        ProgressAsyncTask {

    private DoctorLoadCallback callback;

    // 网络请求stub
    @Inject
    ServerApi mStub;

    private String doctorId;
    
    private long dateTime;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadDoctorVideoInfo();
    }

    @Override
    protected void onSuccess(Object o) throws PackageManager.NameNotFoundException {
        // The cast relies on loadDoctorVideoInfo returning a ConsultResult.
        deliverResult((ConsultResult)o);
    }

    protected DoctorDetailTask(Activity activity,
            String doctorId, long dateTime, DoctorLoadCallback callback) {

        super(activity);
        this.doctorId = doctorId;
        this.dateTime = dateTime;
        this.callback = callback;

    }
    
    public ConsultResult loadDoctorVideoInfo() throws OperationFailedException,
    JSONException {
return mStub.checkCanApplyVideoConsult(doctorId, dateTime);
    }

    protected void deliverResult(ConsultResult consultResult) throws PackageManager.NameNotFoundException {

        super.onSuccess(consultResult);
        if (callback != null) {
            callback.onDataLoaded(consultResult);
        }
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);
        if (callback != null) {
            callback.onLoadFailed(e);
        }
    }
}
