/*
 * Caches one consult row's views. They are looked up once when the row is inflated and stored as
 * its tag, so VideoConsultAdapter can rebind recycled rows without searching again.
 */
package com.talvetor.guahao.videoconsult;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class VideoConsultViewHolder {
    final VideoConsultAdapter adapter;

    VideoConsultViewHolder(VideoConsultAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView doctorHeadImg;
    TextView doctorName;
    TextView expertName;
    TextView hospitalName;
    TextView clinicFee;
    TextView patientName;
    TextView clinicDate;
    ImageView unReadSymbol;
    TextView clinicStatus;
    View videoConsultLine;
}
