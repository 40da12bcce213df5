/*
 * Caches the name and vote-count text views of one expert label row so a recycled row skips the
 * lookups.
 */
package com.talvetor.guahao.doctor;

import android.widget.TextView;

class ExpertLabelViewHolder {

    public TextView  nameText;
    public TextView  countText;
    final ExpertLabelAdapter adapter;
    ExpertLabelViewHolder(ExpertLabelAdapter adapter) {
        this.adapter = adapter;
    }

}
