/*
 * Caches the views for both row styles of a hospital search result: the full hospital fields, the
 * doctor-mode name and container, the outer item layout and the selection icon.
 */
package com.talvetor.guahao.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class SearchHospitalViewHolder {
    final SearchHospitalAdapter adapter;

    public TextView hospitalNameView;
    public TextView levelView;
    public ImageView photoView;
    public TextView doctorNameView;
    public TextView patientNumberView;
    public View itemLayout;
    public LinearLayout doctorContainer;
    public ImageView selectIcon;

    SearchHospitalViewHolder(SearchHospitalAdapter adapter) {
        this.adapter = adapter;
    }
}
