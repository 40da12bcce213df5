/*
 * Fetches one page of consult alerts through the push manager and appends them to
 * MessageConsultActivity's list. Unlike the case and guahao loaders, it overwrites the activity's
 * page and maxPage with the values the result reports. It passes null as the third query argument.
 * On an exception it decrements page and clears loading.
 */
package com.talvetor.guahao.message;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.dao.ConsultAlert;
import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.plat.changzhou.R;

class MessageConsultLoadTask extends ProgressAsyncTask {
  final MessageConsultActivity activity;

  protected MessageConsultLoadTask(MessageConsultActivity activity, Activity context) {
    super(context);
    this.activity = activity;
  }

  @Override
  public Object call() {
    return loadConsultAlerts();
  }

  @Override
  protected void onSuccess(Object paramObject) throws PackageManager.NameNotFoundException {
    handleConsults((PagedResult<ConsultAlert>) paramObject);
  }

  public PagedResult<ConsultAlert> loadConsultAlerts() {
    // Uses the activity's current page and pageSize; the third argument is always null in this
    // task.
    return activity.pushManager.getConsultAlerts(activity.page, activity.pageSize, null);
  }

  protected void handleConsults(PagedResult<ConsultAlert> result) throws PackageManager.NameNotFoundException {
    super.onSuccess(result);
    // page and maxPage are read from the result before the list is checked, so this line needs a
    // non-null result.
    activity.page = result.getPage();
    activity.maxPage = result.getMaxPage();
    // A non-empty list is appended; an empty one shows the no-consult text only when no alerts
    // have been loaded yet.
    if (result.getList() != null && result.getList().size() > 0) {
      activity.alerts.addAll(result.getList());
      activity.adapter.notifyDataSetChanged();
    } else if (result!=null&&activity.alerts.size()==0) {
      activity.emptyView.setText(this.activity.getString(R.string.no_consult_msg));
    }
    activity.loading = false;
  }

  @Override
  protected void onException(Exception e) {
    super.onException(e);
    // Steps page back by one after a failure, for example from 2 to 1, so the failed page is
    // requested again.
    activity.page--;
    activity.loading = false;
  }
}
