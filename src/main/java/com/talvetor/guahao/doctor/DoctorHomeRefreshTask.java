/*
 * Reloads a doctor's home page by doctor id without touching the favorite state, then hands it to
 * DoctorHomeActivity. Unlike DoctorHomeLoadTask, it sets no activity result.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

class DoctorHomeRefreshTask extends ProgressAsyncTask<DoctorHomePageEntity> {
    final DoctorHomeActivity activity;
    private final String hospitalId;
    private final String doctorId;

    protected DoctorHomeRefreshTask(DoctorHomeActivity activity, Activity context,
            String hospitalId, String doctorId) {
        super(context);
        this.activity = activity;
        this.hospitalId = hospitalId;
        this.doctorId = doctorId;
    }

    @Override
    public DoctorHomePageEntity call() throws OperationFailedException,
            JSONException {
        return loadDoctorHome();
    }

    public DoctorHomePageEntity loadDoctorHome() throws OperationFailedException,
            JSONException {
        // Uses the doctorId given to the constructor rather than reading it from the activity.
        return activity.mStub.getDoctorHomePage(doctorId);
    }

    @Override
    protected void onSuccess(DoctorHomePageEntity doctorInfoEntity)
            throws PackageManager.NameNotFoundException {
    	bindDoctorHome(doctorInfoEntity);
    }

    protected void bindDoctorHome(DoctorHomePageEntity doctorInfoEntity)
            throws PackageManager.NameNotFoundException {
        super.onSuccess(doctorInfoEntity);
        // expertName is assigned first, so onDoctorLoaded already sees the doctor user id from
        // this page.
        activity.expertName = doctorInfoEntity.getDoctorUserId();
    	activity.onDoctorLoaded(doctorInfoEntity);
    };
}
