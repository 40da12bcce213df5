/*
 * Fetches the user's favorite hospitals and puts them into the list on the favorites screen.
 * call() gets them through the activity's stub. On success the list is stored on the activity and
 * given to the adapter, and an empty-state text is shown or hidden. Success and failure both end
 * the pull-to-refresh indicator, so a failed load does not leave it spinning.
 */
package com.talvetor.guahao.me;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.talvetor.guahao.hospital.HospitalEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.util.ArrayList;

import org.json.JSONException;

class LoadFavHospitalsTask extends ProgressAsyncTask {
    final MyHospitalFavActivity activity;

    protected LoadFavHospitalsTask(MyHospitalFavActivity activity,
            Activity progressActivity) {
        super(progressActivity);
        this.activity = activity;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadFavHospitals();
    }

    public ArrayList<HospitalEntity> loadFavHospitals()
            throws OperationFailedException, JSONException {
        return activity.stub.getFavoriteHospitals();
    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        // The raw cast is unchecked, and a result that is not an ArrayList throws
        // ClassCastException here.
        showFavHospitals((ArrayList) result);
    }

    @Override
    protected void onException(Exception e) {
        activity.refreshView.onRefreshComplete();
        super.onException(e);
    }

    protected void showFavHospitals(ArrayList<HospitalEntity> hospitals)
            throws PackageManager.NameNotFoundException {
        super.onSuccess(hospitals);
        activity.refreshView.onRefreshComplete();
        // A null or empty result shows showText. One or more hospitals hide it with INVISIBLE,
        // which keeps its layout space.
        if (hospitals == null || hospitals.size() < 1) {
            activity.showText.setVisibility(View.VISIBLE);
        } else {
            activity.showText.setVisibility(View.INVISIBLE);
        }
        // The same list goes to the activity and to the adapter, so a click position reads the
        // entry that its row displays.
        activity.favHospitals = hospitals;
        activity.adapter.setHospitals(hospitals);
        activity.adapter.notifyDataSetChanged();
    }

}
