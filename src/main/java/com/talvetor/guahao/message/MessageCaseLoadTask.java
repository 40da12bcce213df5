/*
 * Fetches one page of case alerts through the activity's push manager and appends it to the
 * activity's list. The task reads the activity's page and pageSize, so page must be set before the
 * task runs. It writes back alerts, total and loading. On an exception it decrements page, so the
 * next request asks for the same page again.
 */
package com.talvetor.guahao.message;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.dao.CaseAlert;
import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.plat.changzhou.R;

class MessageCaseLoadTask extends ProgressAsyncTask {
  final MessageCaseActivity activity;

  protected MessageCaseLoadTask(MessageCaseActivity activity, Activity context) {
    super(context);
    this.activity = activity;
  }

  @Override
  public Object call() {
    return loadCaseAlerts();
  }

  @Override
  protected void onSuccess(Object paramObject) throws PackageManager.NameNotFoundException {
    handleCases((PagedResult<CaseAlert>) paramObject);
  }

  public PagedResult<CaseAlert> loadCaseAlerts() {
    return activity.pushManager.getCaseAlerts(activity.page, activity.pageSize);
  }

  protected void handleCases(PagedResult<CaseAlert> result) throws PackageManager.NameNotFoundException {
    super.onSuccess(result);
    // A non-empty page is appended and the adapter refreshed. A null result changes nothing here.
    // An empty page shows the no-case text only while nothing has been loaded yet, so earlier
    // pages stay visible.
    if (result != null && result.getList() != null && result.getList().size() > 0) {
      activity.alerts.addAll(result.getList());
      activity.adapter.notifyDataSetChanged();
    } else if (result!=null&&activity.alerts.size()==0) {
      activity.emptyView.setText(this.activity.getString(R.string.no_case_msg));
    }
    if (result != null) {
      // total is updated only from a non-null result; a null result keeps the previous total.
      activity.total = result.getTotal();
    }
    activity.loading = false;
  }

  @Override
  protected void onException(Exception e) {
    super.onException(e);
    // Undoes the increment for the failed page, for example page 3 goes back to 2, and clears
    // loading just as the success path does.
    activity.page--;
    activity.loading = false;
  }
}
