/*
 * Click listener for the clear-history row; each click calls its adapter's clearHistory, which
 * wipes the stored terms and reloads the list.
 */
package com.talvetor.guahao.adapter;

import android.view.View;

class SearchHistoryClearListener implements View.OnClickListener {
    final SearchHistoryAdapter adapter;

    SearchHistoryClearListener(SearchHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.clearHistory();
    }
}
