/*
 * On pull-to-refresh, resets the current tab to page 1 and starts a list load in replace mode, so
 * the fetched page replaces that tab's orders.
 */
package com.talvetor.guahao.me;

import com.talvetor.guahao.view.PullToRefreshView;
import com.talvetor.guahao.view.PullToRefreshViewLoadListener;

class PullRefreshListener implements PullToRefreshViewLoadListener {

    final MyOrderActivity activity;

    PullRefreshListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewLoad(PullToRefreshView pullToRefreshView) {
        activity.tabCounts[activity.tabIndex] = 1;
        new OrderListTask(activity, activity, 1).execute();
    }

}
