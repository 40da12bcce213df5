/*
 * Looks up one hospital's details by id and opens its home screen. call() fetches a HospitalEntity
 * through the activity's stub, and onSuccess casts it and passes it to openHospitalHome. That
 * method fills a HospitalBriefEntity from the hospital and starts HospitalHomeActivity with the
 * entity's id. A null hospital opens nothing and leaves the user on the current screen.
 */
package com.talvetor.guahao.me;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.hospital.HospitalEntity;
import com.talvetor.guahao.hospital.HospitalHomeActivity;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

class LoadHospitalTask extends ProgressAsyncTask {
    final MyHospitalFavActivity activity;
    private String hospitalId;

    protected LoadHospitalTask(MyHospitalFavActivity activity,
            Activity progressActivity, String hospitalId) {
        super(progressActivity);
        this.activity = activity;
        this.hospitalId = hospitalId;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadHospital();
    }

    public HospitalEntity loadHospital() throws OperationFailedException,
            JSONException {
        return activity.stub.getHospitalDetail(hospitalId);
    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        openHospitalHome((HospitalEntity) result);
    }

    protected void openHospitalHome(HospitalEntity hospital)
            throws PackageManager.NameNotFoundException {
        super.onSuccess(hospital);
        if (hospital != null) {
            HospitalBriefEntity temp = new HospitalBriefEntity();
            temp.setHospId(hospital.getWebsite());
            temp.setHospAddr(hospital.getAddress());
            // The code field is parsed as the latitude and the region field as the longitude. A
            // non-numeric value throws NumberFormatException and a null one throws
            // NullPointerException, and either one stops the method before the home screen opens.
            temp.setHospLatitude(Double.parseDouble(hospital.getCode()));
            temp.setHospLongitude(Double.parseDouble(hospital.getRegion()));
            temp.setHospLevel(hospital.getLevel());
            temp.setHospName(hospital.getName());
            // Only the id, taken from the hospital's website value, is put into the intent.
            activity.startActivity(HospitalHomeActivity.createIntent(activity,
                    temp.getHospId()));
        }
    }

}
