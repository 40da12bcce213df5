/*
 * Caches a disease status row's four child views so DiseaseStatusAdapter looks them up once per
 * inflated row; owner refers back to that adapter.
 */
package com.talvetor.guahao.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class DiseaseStatusViewHolder {
    public LinearLayout imageFrame;
    public TextView afterDaysView;
    public TextView descriptionView;
    public ImageView statusImage;
    final DiseaseStatusAdapter owner;

    DiseaseStatusViewHolder(DiseaseStatusAdapter owner) {
        this.owner = owner;
    }
}
