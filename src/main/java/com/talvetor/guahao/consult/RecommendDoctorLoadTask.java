/*
 * Loads recommended doctors in the background and passes them to ConsultHomeFragment2. call() asks
 * serverApi for a page, and onSuccess casts the result and hands it to showRecommendDoctors, which
 * runs the base success handling, stores the list on the fragment and then calls
 * setRecommendedDocts.
 */
package com.talvetor.guahao.consult;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.util.ArrayList;

import org.json.JSONException;

class RecommendDoctorLoadTask extends ProgressAsyncTask {
    final ConsultHomeFragment2 fragment;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadRecommendDoctors();
    }

    @Override
    protected void onSuccess(Object result)  throws PackageManager.NameNotFoundException{
        showRecommendDoctors((DoctorListResult<RecommendDoctor>) result);
    }

    public RecommendDoctorLoadTask(ConsultHomeFragment2 f, Activity activity, boolean showProgressDialog, boolean hideErrorMsg) {
        super(activity, showProgressDialog, hideErrorMsg);
        fragment = f;
    }

    public DoctorListResult<RecommendDoctor> loadRecommendDoctors() throws OperationFailedException, JSONException {
        // Always asks for page 1 with 20 entries, so no later pages are loaded here.
        return fragment.serverApi.getRecommendPage(1, 20);
    }

    protected void showRecommendDoctors(DoctorListResult<RecommendDoctor> result)  throws PackageManager.NameNotFoundException{
        super.onSuccess(result);
        // The cast needs getList to return an ArrayList; any other List type throws
        // ClassCastException.
        fragment.list = (ArrayList)result.getList();
        fragment.setRecommendedDocts();
    }
}
