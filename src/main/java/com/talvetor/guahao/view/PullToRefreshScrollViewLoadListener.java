/*
 * Callback fired when a PullToRefreshScrollView asks to load more.
 */
package com.talvetor.guahao.view;

public interface PullToRefreshScrollViewLoadListener {
    void onScrollViewLoad(PullToRefreshScrollView pullToRefreshScrollView);
}
