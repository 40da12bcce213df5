/*
 * Caches the single text view of a StringListAdapter row for reuse.
 */
package com.talvetor.guahao.adapter;

import android.widget.TextView;

class StringListViewHolder {
    final StringListAdapter adapter;

    StringListViewHolder(StringListAdapter adapter) {
        this.adapter = adapter;
    }

    public TextView textView;
}
