/*
 * Loads one page of orders for the tab that was selected when the task was created. With
 * appendMode 0 the page is appended after the tab's trailing placeholder is dropped; any other
 * value, such as pull-to-refresh's 1, replaces the tab's list. A placeholder is then added back,
 * and the adapter shows whichever tab is selected by then.
 */
package com.talvetor.guahao.me;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ActivityVisibilityChecker;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.util.ArrayList;

import org.json.JSONException;

class OrderListTask extends ProgressAsyncTask {

    final MyOrderActivity activity;
    private int appendMode;
    private Context context;
    private final int tab;

    protected OrderListTask(MyOrderActivity activity, Activity hostActivity, int appendMode) {
        super(hostActivity);
        this.activity = activity;
        this.context = hostActivity;
        this.appendMode = appendMode;
        // The tab is captured here, so if the user switches tabs during the request, the result is
        // still written to the tab that asked for it.
        this.tab = activity.tabIndex;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadOrders();
    }

    public OrderListEntity loadOrders() throws OperationFailedException, JSONException {
        activity.updateOrderPushState();
        // Requests page tabCounts[tab] for the tab current at creation, with 8 orders per page.
        return activity.mStub.getOrderList(activity.tabCounts[tab], 8, tab);
    }

    @Override
    protected void onSuccess(Object orderData)
            throws PackageManager.NameNotFoundException {
            onLoaded((OrderListEntity) orderData);

    }

    protected void onLoaded(OrderListEntity orderData) throws PackageManager.NameNotFoundException {
        super.onSuccess(orderData);
        activity.refreshView.onRefreshComplete();
        if (appendMode == 0) {
            // 去掉末尾的占位项后追加下一页
            ArrayList<OrderEntity> orderList = activity.orderLists.get(tab).getOrders();
            // This assumes the tab's list is non-empty and ends with the placeholder; an empty
            // list gives index -1 and remove throws.
            orderList.remove(orderList.size() - 1);
            orderList.addAll(orderData.getOrders());
            activity.orderLists.get(tab).setOrders(orderList);
        } else {
            activity.orderLists.set(tab, orderData);
        }

        activity.addLoadMorePlaceholder(tab);
        activity.updateEmptyView(activity.orderLists.get(activity.tabIndex));
        activity.adapter.setOrderList(activity.orderLists.get(activity.tabIndex));
        activity.adapter.notifyDataSetChanged();
        // Clearing the flag last lets the scroll loader request the next page.
        activity.loadPending = false;
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);
        if (appendMode == 0) {
            // This undoes the page increment the scroll loader made before an append, so the same
            // page is requested again on the next scroll.
            activity.tabCounts[tab]--;
        }
        // Views are reset and loadPending cleared only while the order screen is the top activity.
        if (ActivityVisibilityChecker.isActivityOnTop(MyOrderActivity.class.getName(),context)) {
            activity.refreshView.onRefreshComplete();
            activity.updateEmptyView(activity.orderLists.get(activity.tabIndex));
            activity.adapter.setOrderList(activity.orderLists.get(activity.tabIndex));
            activity.adapter.notifyDataSetChanged();
            activity.loadPending = false;
        }
    }
}
