/*
 * Caches one department search row's name and count text views across recycled rows.
 */
package com.talvetor.guahao.adapter;

import android.widget.TextView;

class SearchDeptViewHolder {
    final SearchDeptAdapter adapter;

    public TextView nameView;
    public TextView countView;

    SearchDeptViewHolder(SearchDeptAdapter adapter) {
        this.adapter = adapter;
    }
}
