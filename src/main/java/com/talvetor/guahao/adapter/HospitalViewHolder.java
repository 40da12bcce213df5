/*
 * Caches the name, level, photo and patient-count views of one hospital row so recycled rows skip
 * findViewById.
 */
package com.talvetor.guahao.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class HospitalViewHolder {
    final HospitalListAdapter adapter;

    public TextView hospitalNameView;
    public TextView levelView;
    public ImageView photoView;
    public TextView patientNumberView;

    HospitalViewHolder(HospitalListAdapter adapter) {
        this.adapter = adapter;
    }
}
