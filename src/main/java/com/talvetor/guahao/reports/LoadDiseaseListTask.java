/*
 * Fetches the patient's disease situations off the UI thread and installs them in ChoseMedical.
 * call() queries the server through the activity's stub with the activity's patientId. onSuccess
 * stores the result as diseaseList, wraps it in a new DiseaseSituationAdapter and sets that
 * adapter on the list view. Any failure closes the screen.
 */
package com.talvetor.guahao.reports;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.DiseaseSituationEntity;
import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.util.List;

import org.json.JSONException;

class LoadDiseaseListTask extends ProgressAsyncTask {
    final ChoseMedical activity;

    public Object call() throws OperationFailedException, JSONException {
        return this.loadDiseaseSituations();
    }

    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        this.onDiseaseListLoaded((PagedResult)result);
    }

    protected LoadDiseaseListTask(ChoseMedical medical, Activity activity) {
        super(activity);
        this.activity = medical;
    }

    public PagedResult<DiseaseSituationEntity> loadDiseaseSituations() throws OperationFailedException, JSONException {
        PagedResult diseaseSituations= this.activity.stub.getDiseaseSituations(this.activity.patientId,(List)null, (String)null, 1, 100);
        return diseaseSituations;
    }

    protected void onDiseaseListLoaded(PagedResult<DiseaseSituationEntity> result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);
        // diseaseList must match the adapter's data, because item clicks read rows from it by
        // position.
        this.activity.diseaseList = result;
        this.activity.adapter = new DiseaseSituationAdapter(result, this.activity);
        this.activity.listView.setAdapter(this.activity.adapter);

    }

    protected void onException(Exception e) {
        // The activity finishes after the parent's error handling, so a failed load leaves no
        // empty list on screen.
        super.onException(e);
        this.activity.finish();
    }

}
