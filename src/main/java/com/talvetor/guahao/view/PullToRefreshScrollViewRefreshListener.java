/*
 * Callback fired when a PullToRefreshScrollView asks to refresh.
 */
package com.talvetor.guahao.view;

public interface PullToRefreshScrollViewRefreshListener {
    void onScrollViewRefresh(PullToRefreshScrollView pullToRefreshScrollView);
}
