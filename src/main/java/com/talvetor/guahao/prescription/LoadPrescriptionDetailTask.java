/*
 * Fetches the drug lines of one recipe from the server and hands them to the detail activity's
 * adapter. call builds the request from the recipe id of the activity's PrescriptionListEntity and
 * the hospId intent extra, so prescriptionList must be set before execute. onSuccess casts the
 * result back to a list, and showDetails passes it to the superclass before refreshing the
 * adapter.
 */
package com.talvetor.guahao.prescription;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.server.exception.OperationFailedException;

import java.util.List;

import org.json.JSONException;

class LoadPrescriptionDetailTask extends ProgressAsyncTask {
  final PrescriptionDetailActivity activity;
  
  protected LoadPrescriptionDetailTask(PrescriptionDetailActivity activity, Activity context) {
    super(context);
    
    this.activity = activity;
  }

  @Override
  public Object call() throws OperationFailedException, JSONException {
    return loadPrescriptionDetails();
  }

  public List<PrescriptionDetailEntity> loadPrescriptionDetails() throws OperationFailedException,
      JSONException {
    return activity.client.getPrescriptionDetails(activity.prescriptionList.getRecipeId(),activity.getIntent().getStringExtra("hospId"));
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void onSuccess(Object obj) throws PackageManager.NameNotFoundException {
    showDetails((List<PrescriptionDetailEntity>) obj);
  }

  protected void showDetails(List<PrescriptionDetailEntity> details)
      throws PackageManager.NameNotFoundException {
    super.onSuccess(details);
    // The adapter keeps this list reference, so notifyDataSetChanged redraws the rows from it.
    activity.detailAdapter.setDetails(details);
    activity.detailAdapter.notifyDataSetChanged();
  }
}
