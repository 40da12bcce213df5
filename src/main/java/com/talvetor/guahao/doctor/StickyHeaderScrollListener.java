/*
 * Shows a fixed copy of a header once the in-list header scrolls above it, and hides the copy when
 * the original returns. attachStickyHeader must be called first: it registers the listener, hides
 * the copy and records both views.
 */
package com.talvetor.guahao.doctor;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class StickyHeaderScrollListener implements AbsListView.OnScrollListener {
    int              scrollY = 0;
    View stickyView;
    View originalView;

    public void attachStickyHeader(View stickyView, View originalView, ListView listView) {
        listView.setOnScrollListener(this);

        stickyView.setVisibility(View.INVISIBLE);

        this.originalView = originalView;
        this.stickyView = stickyView;
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

        // The copy's window y is captured once and reused; while it reads 0 the capture is retried
        // on each scroll.
        if (stickyView != null && scrollY == 0) {
            int[] loc = new int[2];
            stickyView.getLocationInWindow(loc);
            scrollY = loc[1];
        }

        if (originalView != null) {
            int[] loc = new int[2];
            originalView.getLocationInWindow(loc);
            // With the copy at y 300, the original at y 280 has passed it, so the copy shows; at
            // 320 the original shows.
            if (scrollY > loc[1]) {
                stickyView.setVisibility(View.VISIBLE);
                originalView.setVisibility(View.INVISIBLE);
            } else {
                stickyView.setVisibility(View.INVISIBLE);
                originalView.setVisibility(View.VISIBLE);
            }
        }
	}
}
