/*
 * Caches a city row's name text and selection icon across recycled rows.
 */
package com.talvetor.guahao.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CityViewHolder {
    final CityListAdapter adapter;

    TextView nameView;
    ImageView selectIcon;

    CityViewHolder(CityListAdapter adapter) {
        this.adapter = adapter;
    }
}
