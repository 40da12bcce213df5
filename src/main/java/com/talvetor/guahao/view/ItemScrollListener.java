/*
 * Callback for AbsListView scroll positions: first visible item, visible count and total count.
 */
package com.talvetor.guahao.view;

import android.widget.AbsListView;

public interface ItemScrollListener {
    void scorllItem(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount);
}
