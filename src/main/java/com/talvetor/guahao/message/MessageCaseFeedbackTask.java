/*
 * Loads a case's detail in the background, then either opens the feedback screen for the alert or
 * tells the user that feedback was already given. call fetches the detail through the adapter's
 * stub with loadCaseDetail. onSuccess casts the result and passes it to handleDetail. handleDetail
 * first runs the base class's success handling and only then decides which branch to take.
 */
package com.talvetor.guahao.message;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.talvetor.guahao.AddFeedbackActivity;
import com.talvetor.guahao.casedetail.entity.CaseDetailEntity;
import com.talvetor.guahao.dao.CaseAlert;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;

import org.json.JSONException;

class MessageCaseFeedbackTask extends ProgressAsyncTask {
  final MessageCaseAdapter adapter;

  private String detailId;
  private CaseAlert alert;

  protected MessageCaseFeedbackTask(MessageCaseAdapter adapter, Activity mContext,
      String detailId, CaseAlert alert) {
    super(mContext);
    this.adapter = adapter;
    this.detailId = detailId;
    this.alert = alert;
  }

  @Override
  public Object call() throws OperationFailedException, JSONException {
    return loadCaseDetail();
  }

  @Override
  protected void onSuccess(Object paramObject) throws PackageManager.NameNotFoundException {
    handleDetail((CaseDetailEntity) paramObject);
  }

  public CaseDetailEntity loadCaseDetail() throws OperationFailedException, JSONException {
    // The first argument is always 0 here; only detailId changes between tasks.
    return adapter.stub.getCaseDetail(0, detailId);
  }

  protected void handleDetail(CaseDetailEntity entity) throws PackageManager.NameNotFoundException {
    // Runs ProgressAsyncTask's own success handling before this method starts another activity or
    // shows a toast.
    super.onSuccess(entity);
    // "" or "0" means no feedback has been given yet
    String fb = entity.getFeedback().getContent();
    if (fb.equals("") || fb.equals("0")) {
      // The intent carries the alert's dossier and patient ids, the order number from the fetched
      // detail, an empty string, and the alert's action converted to text, so an action of 2 is
      // passed as "2".
      Intent intent =
          AddFeedbackActivity.newIntent(context, alert.get_dossierId(), alert.get_patientId(), entity.getGuahao().getOrderNo(), "", String.valueOf(alert.get_action()));
      context.startActivity(intent);
    } else {
      ToastUtils.showToast((Activity) context, "您已反馈了病情");
    }
  }
}
