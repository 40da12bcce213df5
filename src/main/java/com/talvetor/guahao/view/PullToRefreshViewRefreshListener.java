/*
 * Callback fired when a PullToRefreshView asks to refresh.
 */
package com.talvetor.guahao.view;

public interface PullToRefreshViewRefreshListener {
    void onViewRefresh(PullToRefreshView pullToRefreshView);
}
