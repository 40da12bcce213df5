/*
 * Caches the child views of one consult-history row, so BeforeConsultHistoryAdapter looks them up
 * once per inflated row and reuses them through the view's tag.
 */
package com.talvetor.guahao.consult.before;

import android.widget.ImageView;
import android.widget.TextView;

class HistoryViewHolder {
    final BeforeConsultHistoryAdapter adapter;
    public TextView contentView;
    public TextView dateView;
    public TextView statusView;
    public ImageView unreadFlag;
    public ImageView doctorHeadView;
    public TextView doctorNameView, departmentView;

    HistoryViewHolder(BeforeConsultHistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
