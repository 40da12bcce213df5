/*
 * Fetches an appointment order and copies its doctor, doctor date, department and hospital into
 * the guahao alert at a given row of MessageGuahaoAdapter's list. call loads the order by orderId
 * through the adapter's stub. handleAppointment marks the alert as downloaded, saves it through
 * the push manager, clears that row's downloadRequested flag and refreshes the list.
 */
package com.talvetor.guahao.message;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.dao.GuahaoAlert;
import com.talvetor.guahao.server.entity.AppointmentOrder;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.text.ParseException;

import org.json.JSONException;

class MessageGuahaoAppointmentTask extends ProgressAsyncTask {
  final MessageGuahaoAdapter adapter;

  private int index;
  private String orderId;

  protected MessageGuahaoAppointmentTask(MessageGuahaoAdapter adapter, Activity mContext,
      boolean showProgress, int index, String orderId) {
    // Forwards showProgress and a fixed false as the two flags ProgressAsyncTask takes.
    super(mContext, showProgress, false);
    this.adapter = adapter;
    this.index = index;
    this.orderId = orderId;
  }

  @Override
  public Object call() throws OperationFailedException, ParseException, JSONException {
    return loadAppointmentOrder();
  }

  @Override
  protected void onSuccess(Object paramObject) throws PackageManager.NameNotFoundException {
    handleAppointment((AppointmentOrder) paramObject);
  }

  public AppointmentOrder loadAppointmentOrder() throws OperationFailedException, ParseException, JSONException {
    return adapter.stub.getAppointmentOrder(orderId);
  }

  protected void handleAppointment(AppointmentOrder order) throws PackageManager.NameNotFoundException {
    super.onSuccess(order);
    // index is the row position captured when the task was built; it must still be valid in both
    // alerts and downloadRequested.
    GuahaoAlert alert = adapter.alerts.get(index);
    alert.set_doctor(order.getDoctorName());
    alert.set_doctorDate(order.getDoctorDate());
    alert.set_depertment(order.getDepartmentName());
    alert.set_hospital(order.getHospitalName());
    alert.set_isDowloaded(true);
    // The alert is saved only after all five fields are set, so the stored copy already holds the
    // order's details and the downloaded flag.
    adapter.pushManager.updateGuahaoAlert(alert);
    adapter.downloadRequested.set(index, false);
    adapter.notifyDataSetChanged();
  }
}
