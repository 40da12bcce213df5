/*
 * Caches a history row's term view and clear-history view across recycled rows.
 */
package com.talvetor.guahao.adapter;

import android.widget.TextView;

class SearchHistoryViewHolder {
    final SearchHistoryAdapter adapter;

    TextView diseaseNameView;
    TextView clearView;

    SearchHistoryViewHolder(SearchHistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
