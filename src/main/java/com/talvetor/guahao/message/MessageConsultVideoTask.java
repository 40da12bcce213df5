/*
 * Fetches a video consultation order's details and copies them into the consult alert at a given
 * row of MessageConsultAdapter's list. The task is built with the row index and the order id. call
 * runs getVideoOrderDetail on the adapter's stub. handleVideoOrder fills the alert, saves it
 * through the push manager, clears that row's downloadRequested flag and refreshes the list.
 */
package com.talvetor.guahao.message;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.dao.ConsultAlert;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.videoconsult.VideoOrderDetailEntity;

import org.json.JSONException;

class MessageConsultVideoTask extends ProgressAsyncTask {
  final MessageConsultAdapter adapter;
  private int index;
  private long videoOrderId;

  protected MessageConsultVideoTask(MessageConsultAdapter adapter, Activity mContext,
      boolean showProgress, int index, long videoOrderId) {
    // Forwards showProgress and a fixed false as the two flags ProgressAsyncTask takes.
    super(mContext, showProgress, false);
    this.adapter = adapter;
    this.index = index;
    this.videoOrderId = videoOrderId;
  }

  @Override
  public Object call() throws OperationFailedException, JSONException {
    return loadVideoOrder();
  }

  @Override
  protected void onSuccess(Object paramObject) throws PackageManager.NameNotFoundException {
    handleVideoOrder((VideoOrderDetailEntity) paramObject);
  }

  public VideoOrderDetailEntity loadVideoOrder() throws OperationFailedException, JSONException {
    return adapter.stub.getVideoOrderDetail(videoOrderId);
  }

  /**
   * The order's department, doctor and date go into the alert, which is saved as downloaded and
   * shown again. index must still be valid in both alerts and downloadRequested.
   */
  protected void handleVideoOrder(VideoOrderDetailEntity entity) throws PackageManager.NameNotFoundException {
    // The base success handling runs before the alert is changed.
    super.onSuccess(entity);
    ConsultAlert alert = adapter.alerts.get(index);
    alert.set_depertment(entity.getDepartmentName());
    alert.set_doctor(entity.getDoctorName());
    alert.set_consultDate(entity.getOrderTime());
    alert.set_isDowloaded(true);
    adapter.pushManager.updateConsultAlert(alert);
    // index must be in range for downloadRequested too, or List.set throws
    // IndexOutOfBoundsException.
    adapter.downloadRequested.set(index, false);
    adapter.notifyDataSetChanged();
  }
}
