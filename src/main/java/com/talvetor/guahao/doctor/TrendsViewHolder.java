/*
 * Caches the views of one trends row so DoctorTrendsAdapter can rebind recycled rows without
 * calling findViewById again.
 */
package com.talvetor.guahao.doctor;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 新鲜事列表项的ViewHolder
 */
class TrendsViewHolder {
    public ImageView avatar;
    public TextView nameText;
    public TextView dateText;
    public TextView contentText;
    /**
     * Keeps its DoctorPublishImageAdapter across rebinds; only the entity inside it changes.
     */
    public GridView imageGrid;
    public View itemTime;
    /**
     * The article card, whose visibility and clickability change for each entry.
     */
    public LinearLayout infoLayout;
    public TextView titleText;
    public TextView descriptionText;

}
