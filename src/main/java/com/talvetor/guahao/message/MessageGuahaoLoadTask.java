/*
 * Fetches one page of guahao alerts through the push manager and appends it to
 * MessageGuahaoActivity's list. The task reads the activity's page and pageSize, and writes back
 * alerts, totalCount and loading. On an exception it decrements page, so the same page is asked
 * for again.
 */
package com.talvetor.guahao.message;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.dao.GuahaoAlert;
import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.plat.changzhou.R;

class MessageGuahaoLoadTask extends ProgressAsyncTask {
  final MessageGuahaoActivity activity;

  protected MessageGuahaoLoadTask(MessageGuahaoActivity activity, Activity context) {
    super(context);
    this.activity = activity;
  }

  @Override
  public Object call() {
    return loadGuahaoAlerts();
  }

  @Override
  protected void onSuccess(Object paramObject) throws PackageManager.NameNotFoundException {
    handleGuahaos((PagedResult<GuahaoAlert>) paramObject);
  }

  public PagedResult<GuahaoAlert> loadGuahaoAlerts() {
    return activity.pushManager.getGuahaoAlerts(activity.page, activity.pageSize);
  }

  protected void handleGuahaos(PagedResult<GuahaoAlert> result) throws PackageManager.NameNotFoundException {
    super.onSuccess(result);
    // getList is read before any null check, so this handler needs a non-null result. An empty
    // page shows the no-guahao text only if no alerts are loaded yet.
    if (result.getList() != null && result.getList().size() > 0) {
      activity.alerts.addAll(result.getList());
      activity.adapter.notifyDataSetChanged();
    } else if (result!=null&&activity.alerts.size()==0) {
      activity.emptyView.setText(this.activity.getString(R.string.no_guahao_msg));
    }
    // totalCount is replaced on every successful load, empty pages included.
    activity.totalCount = result.getTotal();
    activity.loading = false;
  }

  @Override
  protected void onException(Exception e) {
    super.onException(e);
    // Steps page back by one after a failure, for example from 4 to 3, and clears loading.
    activity.page--;
    activity.loading = false;
  }
}
