/*
 * Caches a schedule row's time TextView so VideoConsultScheduleAdapter can rebind recycled rows
 * without another lookup.
 */
package com.talvetor.guahao.videoconsult;

import android.widget.TextView;

class ScheduleViewHolder {
    final VideoConsultScheduleAdapter adapter;

    ScheduleViewHolder(VideoConsultScheduleAdapter adapter) {
        this.adapter = adapter;
    }

    TextView scheduleTime;
}
