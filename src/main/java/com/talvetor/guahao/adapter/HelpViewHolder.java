/*
 * Caches one help row's text view across recycled rows.
 */
package com.talvetor.guahao.adapter;

import android.widget.TextView;

class HelpViewHolder {
    final HelpListAdapter adapter;

    public TextView textView;

    HelpViewHolder(HelpListAdapter adapter) {
        this.adapter = adapter;
    }
}
