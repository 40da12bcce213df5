/*
 * Drives load-more paging for BaseListFragment. onScroll records the index of the last visible
 * row. When scrolling stops with that index at or past the last loaded item, the next page is
 * requested.
 */
package com.talvetor.guahao;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final BaseListFragment listFragment;

    ListScrollListener(BaseListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: with 20 items and rows 15 to 19 visible, lastVisibleItem is 19, which is not
        // below 19, so going idle calls loadNextPage. Row indices include header and footer rows.
        if (listFragment.lastVisibleItem < listFragment.items.size() - 1) {
			/*
			 * do nothing.
			 */
        } else {
            if (scrollState == SCROLL_STATE_IDLE) {
                listFragment.loadNextPage();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listFragment.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }
}
