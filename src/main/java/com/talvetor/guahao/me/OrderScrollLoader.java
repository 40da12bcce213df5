/*
 * Starts loading the next page of the current tab once the order list is scrolled to its end.
 */
package com.talvetor.guahao.me;

import android.widget.AbsListView;

class OrderScrollLoader implements AbsListView.OnScrollListener {

    final MyOrderActivity activity;

    OrderScrollLoader(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Every condition must hold: the list has rows, no load is running, the tab has pages
        // left, the last row is visible and the tab's last entry is the null placeholder. For
        // example, 20 rows with first visible 12 and 8 visible gives 20 ≥ 20.
        if (totalItemCount > 0
                && !activity.loadPending
                && activity.tabCounts[activity.tabIndex] < activity.orderLists.get(activity.tabIndex).getPageCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && activity.orderLists.get(activity.tabIndex).getOrders()
                .get(activity.orderLists.get(activity.tabIndex).getOrders().size() - 1) == null) {
            // The flag is set before the task starts so repeated scroll callbacks do not launch a
            // second load.
            activity.loadPending = true;
            activity.tabCounts[activity.tabIndex] ++;
            new OrderListTask(activity, activity, 0).execute();
        }
    }
}
