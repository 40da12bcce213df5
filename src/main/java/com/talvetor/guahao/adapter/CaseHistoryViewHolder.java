/*
 * Caches a case-history row's two text views, plus its owning adapter, across recycled rows.
 */
package com.talvetor.guahao.adapter;

import android.widget.TextView;

class CaseHistoryViewHolder {
    final CaseHistoryListAdapter adapter;

    TextView dateView;
    TextView patientNameView;

    CaseHistoryViewHolder(CaseHistoryListAdapter adapter) {
        this.adapter = adapter;
    }
}
