/*
 * Callback fired when a PullToRefreshView asks to load more.
 */
package com.talvetor.guahao.view;

public interface PullToRefreshViewLoadListener {
    void onViewLoad(PullToRefreshView pullToRefreshView);
}
