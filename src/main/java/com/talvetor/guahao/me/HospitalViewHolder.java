/*
 * Caches the three views of a favorite-hospital row so getView can skip repeated findViewById
 * lookups; it also keeps its adapter.
 */
package com.talvetor.guahao.me;

import android.widget.ImageView;
import android.widget.TextView;

class HospitalViewHolder {

    TextView nameView;
    TextView detailView;
    ImageView photoView;

    final FavoriteHospitalAdapter adapter;

    HospitalViewHolder(FavoriteHospitalAdapter adapter) {
        this.adapter = adapter;
    }

}
