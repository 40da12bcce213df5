/*
 * Caches a city-name row's single text view so recycled rows skip lookups.
 */
package com.talvetor.guahao.adapter;

import android.widget.TextView;

class CityNameViewHolder {
    final CityNameAdapter adapter;

    TextView textView;

    CityNameViewHolder(CityNameAdapter adapter) {
        this.adapter = adapter;
    }
}
