/*
 * Asks MessageAfterConsultActivity for another page when the list stops scrolling with its final
 * row visible.
 */
package com.talvetor.guahao.message;

import android.widget.AbsListView;

class MessageAfterConsultScrollListener implements AbsListView.OnScrollListener
{
    final MessageAfterConsultActivity activity;
    
    MessageAfterConsultScrollListener(MessageAfterConsultActivity activity) {
        this.activity=activity;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: with 20 rows, the check passes only after scrolling settles with position 19
        // visible; positions reached mid-fling are ignored.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            activity.loadNextPage();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }
}
