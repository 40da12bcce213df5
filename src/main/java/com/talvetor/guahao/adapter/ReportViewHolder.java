/*
 * Holds one report row's two text views so recycled rows skip lookups.
 */
package com.talvetor.guahao.adapter;

import android.widget.TextView;

class ReportViewHolder {
    final ReportListAdapter adapter;

    TextView dateView;
    TextView nameView;

    ReportViewHolder(ReportListAdapter adapter) {
        this.adapter = adapter;
    }
}
