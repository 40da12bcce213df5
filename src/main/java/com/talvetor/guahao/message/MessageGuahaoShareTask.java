/*
 * Loads an appointment order by its share id. If the order's share status is "已分享", it shows a
 * toast saying the experience was already shared. Otherwise it hands the id to
 * AppointmentConfirmHelper, which fetches the order for the adapter's activity. Both branches run
 * after the base class's success handling.
 */
package com.talvetor.guahao.message;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.AppointmentOrder;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;

import java.text.ParseException;

import org.json.JSONException;

class MessageGuahaoShareTask extends ProgressAsyncTask {
  final MessageGuahaoAdapter adapter;

  private String shareId;

  protected MessageGuahaoShareTask(MessageGuahaoAdapter adapter, Activity mContext,
      String shareId) {
    super(mContext);
    this.adapter = adapter;
    this.shareId = shareId;
  }

  @Override
  public Object call() throws OperationFailedException, ParseException, JSONException {
    return loadShareOrder();
  }

  @Override
  protected void onSuccess(Object paramObject) throws PackageManager.NameNotFoundException {
    handleShare((AppointmentOrder) paramObject);
  }

  public AppointmentOrder loadShareOrder() throws OperationFailedException, ParseException, JSONException {
    return adapter.stub.getAppointmentOrder(shareId);
  }

  protected void handleShare(AppointmentOrder order) throws PackageManager.NameNotFoundException {
    super.onSuccess(order);
    // The literal is the receiver of equals, so a null share status falls through to the else
    // branch instead of throwing.
    if ("已分享".equals(order.getShareStatus())) {
      ToastUtils.showToast(adapter.activity,"您已分享了就医经验");
    } else {
      AppointmentConfirmHelper helper =
          AppointmentConfirmHelper.getInstance(context);
      // The helper comes from getInstance with the task's context, and the adapter's activity is
      // passed on to fetchAppointmentOrder.
      helper.fetchAppointmentOrder(String.valueOf(shareId), adapter.activity);
    }
  }
}
