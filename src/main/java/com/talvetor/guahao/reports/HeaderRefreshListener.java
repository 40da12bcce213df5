package com.talvetor.guahao.reports;

import com.talvetor.guahao.view.PullToRefreshView;
import com.talvetor.guahao.view.PullToRefreshViewLoadListener;

/**
 * Pull-down refresh reruns the report list load for the same activity.
 */
class HeaderRefreshListener implements PullToRefreshViewLoadListener {
    final GetReports activity;

    HeaderRefreshListener(GetReports activity) {
        this.activity = activity;
    }

    @Override
    public void onViewLoad(PullToRefreshView view) {
        new LoadReportsTask(activity, activity).execute();
    }
}
