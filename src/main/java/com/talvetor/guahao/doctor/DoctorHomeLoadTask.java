/*
 * Toggles whether the current user favors a doctor, then reloads that doctor's home page for
 * DoctorHomeActivity. The constructor snapshots the activity's favor state and request values.
 * call cancels the favorite when that state is nonzero and adds it otherwise, then fetches the
 * page. On success the activity gets result code 1002, the reloaded page and a favor toast.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

class DoctorHomeLoadTask extends ProgressAsyncTask<DoctorHomePageEntity> {
    final DoctorHomeActivity activity;

    /**
     * Read from getFavorState at construction. Any nonzero value means the doctor is already
     * favored, so the task cancels the favorite.
     */
    private final boolean hasPrivilege;
    private final String hospitalId;
    private final String doctorId;
    private final String token;
    private final String userId;
    private final String sessionKey;

    protected DoctorHomeLoadTask(DoctorHomeActivity activity, Activity context) {
        super(context);
        this.activity = activity;
        this.hasPrivilege = activity.getFavorState()!= 0;
        this.hospitalId = activity.hospitalId;
        this.doctorId = activity.expertId;
        // token, userId and sessionKey hold the department name, doctor name and hospital name as
        // read here. They are passed unchanged to addDoctorFavorite.
        this.token = activity.getDepartmentName();
        this.userId =  activity.doctorEntity.getDoctorName();
        this.sessionKey =  activity.doctorEntity.getHospitalName();
    }

    @Override
    public DoctorHomePageEntity call() throws OperationFailedException,
            JSONException {
        return toggleFavoriteAndLoadHome();
    }

    public DoctorHomePageEntity toggleFavoriteAndLoadHome() throws OperationFailedException,
            JSONException {
        if (hasPrivilege) {
            fetchDoctorHome();
        } else {
            saveDoctorHome();
        }
        // The page is fetched after either favor call, so it reflects the new state. If the favor
        // call throws, the fetch is skipped.
        return activity.mStub.getDoctorHomePage(doctorId);
    }

    private void saveDoctorHome() throws OperationFailedException,
            JSONException {
        activity.mStub.addDoctorFavorite(activity.expertId,
        		userId, token, sessionKey);
    }

    private void fetchDoctorHome() throws OperationFailedException,
            JSONException {
        activity.mStub.cancelDoctorFavorite(
                activity.expertId);
    }

    @Override
    protected void onSuccess(DoctorHomePageEntity doctorHomePageEntity)
            throws PackageManager.NameNotFoundException {
    	bindDoctorHome(doctorHomePageEntity);
    }

    protected void bindDoctorHome(DoctorHomePageEntity doctorHomePageEntity)
            throws PackageManager.NameNotFoundException {
        super.onSuccess(doctorHomePageEntity);
        activity.setResult(1002);
    	activity.onDoctorLoaded(doctorHomePageEntity);
    	activity.showFavorToast();
    };
}
