/*
 * Holds a ShiftTable row's time, clinic type, price and status views; ShiftTableAdapter reuses a
 * row only when its tag has this type.
 */
package com.talvetor.guahao.adapter;

import android.widget.TextView;

final class ScheduleItemViewHolder {
    public TextView clinicTypeView;
    public TextView priceView;
    public TextView timeView;
    public TextView statusView;
    final ShiftTableAdapter owner;
    
    ScheduleItemViewHolder(ShiftTableAdapter owner){
        this.owner = owner;
    }
}
