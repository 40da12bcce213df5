/*
 * Caches a department row's name text and selection icon across recycled rows.
 */
package com.talvetor.guahao.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DeptViewHolder {
    final DeptListAdapter adapter;

    TextView nameView;
    ImageView selectIcon;

    DeptViewHolder(DeptListAdapter adapter) {
        this.adapter = adapter;
    }
}
