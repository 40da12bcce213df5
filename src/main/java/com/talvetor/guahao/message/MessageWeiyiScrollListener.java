/*
 * Asks MessageWeiyiActivity to load the next page when the list comes to rest with its last item
 * visible. onScroll ignores the events in between.
 */
package com.talvetor.guahao.message;

import android.widget.AbsListView;

class MessageWeiyiScrollListener implements AbsListView.OnScrollListener {
  final MessageWeiyiActivity activity;

  MessageWeiyiScrollListener(MessageWeiyiActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // scrolling stopped at the last item
    if(scrollState == SCROLL_STATE_IDLE
        && ((view.getLastVisiblePosition() == view.getCount() - 1))) {
      // Runs on each idle stop at the end. For example, with 10 items and last visible position 9,
      // the next page is requested.
      activity.loadNextPage();
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {}
}
