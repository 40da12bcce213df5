/*
 * Loads the prescriptions for the HospitalId intent extra and fills the list activity with them.
 * The pull-to-refresh header is closed on both success and exception. Prescriptions with an empty
 * item list are removed in place before display. If none remain, or the server returned null or an
 * empty list, the empty layout is shown and the adapter keeps its previous list.
 */
package com.talvetor.guahao.prescription;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.server.entity.PrescriptionEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;

import java.util.List;

import org.json.JSONException;

class LoadPrescriptionListTask extends ProgressAsyncTask {
  final QueryPrescriptionListActivity activity;
  
  protected LoadPrescriptionListTask(QueryPrescriptionListActivity activity, Activity context) {
    super(context);
    this.activity = activity;
    
  }

  @Override
  public Object call() throws OperationFailedException, JSONException {
    return loadPrescriptions();
  }

  public List<PrescriptionEntity> loadPrescriptions() throws OperationFailedException, JSONException {
    return activity.client.getPrescriptions(activity.getIntent().getStringExtra("HospitalId"));
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void onSuccess(Object obj) throws PackageManager.NameNotFoundException {
    showPrescriptions((List<PrescriptionEntity>) obj);
  }

  protected void showPrescriptions(List<PrescriptionEntity> prescriptions)
      throws PackageManager.NameNotFoundException {
    super.onSuccess(prescriptions);
    activity.refreshView.onHeaderRefreshComplete();
    if(prescriptions!= null && prescriptions.size()!=0){
      // drop prescriptions that have no recipes
      for(int i = 0 ;i<prescriptions.size();i++){
        if(prescriptions.get(i).getItems().size()==0){
          prescriptions.remove(i);
          // Stepping i back after a removal keeps the element that shifted into index i from being
          // skipped: with item counts [0,0,3], both empties go and only the third survives.
          i--;
        }
      }
      if(prescriptions.size()>0){
        activity.emptyLayout.setVisibility(View.INVISIBLE);
        activity.prescriptionAdapter.setPrescriptions(prescriptions);
        activity.prescriptionAdapter.notifyDataSetChanged();
      }else {
        activity.emptyLayout.setVisibility(View.VISIBLE);
    }
    }else {
      activity.emptyLayout.setVisibility(View.VISIBLE);
      
    }
  }
  
  @Override
  protected void onException(Exception e){
    super.onException(e);
    // Also closes the header on failure, so the refresh spinner never stays open after an error.
    activity.refreshView.onHeaderRefreshComplete();

  }
}
