/*
 * Holds a rule row's caption and content views; ShiftTableAdapter recognises rule rows by this tag
 * type.
 */
package com.talvetor.guahao.adapter;

import android.widget.TextView;

final class RuleItemViewHolder {
    public TextView captionView;
    public TextView contentView;
    
    final ShiftTableAdapter owner;
    RuleItemViewHolder(ShiftTableAdapter owner){
        this.owner = owner;
    }
}
