/*
 * Caches a practice point row's caption and address TextViews, which PracticePointAdapter.getView
 * sets and reads through the row's tag.
 */
package com.talvetor.guahao.doctor;

import android.widget.TextView;

class PracticePointViewHolder {

    final PracticePointAdapter adapter;
    public TextView captionView;
    public TextView addressView;

    PracticePointViewHolder(PracticePointAdapter adapter) {
        this.adapter = adapter;
    }
}
