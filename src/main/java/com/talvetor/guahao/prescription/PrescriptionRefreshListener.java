/*
 * Reloads the prescription list when the header of the list activity's PullToRefreshView is
 * pulled, starting a new LoadPrescriptionListTask on every call.
 */
package com.talvetor.guahao.prescription;

import com.talvetor.guahao.view.PullToRefreshViewLoadListener;
import com.talvetor.guahao.view.PullToRefreshView;

class PrescriptionRefreshListener implements PullToRefreshViewLoadListener {
  final QueryPrescriptionListActivity activity;
  
  PrescriptionRefreshListener(QueryPrescriptionListActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onViewLoad(PullToRefreshView view) {
    new LoadPrescriptionListTask(activity, activity).execute();
  }
}
