/*
 * The fields are package-private and the constructor leaves them unset, so whoever creates a
 * holder must assign each view before binding. The adapter reference is fixed at construction.
 */
package com.talvetor.guahao.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one appointment row's views for reuse.
 */
class AppointmentViewHolder {
    final AppointmentListAdapter adapter;

    TextView academicTitleView;
    ImageView avatarView;
    TextView deptView;
    TextView nameView;
    TextView feeView;
    TextView hospitalView;
    TextView statusView;
    TextView clinicTimeView;
    TextView takePeopleView;
    TextView takeTimeView;
    TextView techTitleView;
    TextView timeView;
    TextView shortCutButton;

    AppointmentViewHolder(AppointmentListAdapter adapter) {
        this.adapter = adapter;
    }
}
