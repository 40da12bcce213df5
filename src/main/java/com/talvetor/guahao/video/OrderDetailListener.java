/*
 * Receives the loaded video order detail, stores it on the order detail activity and binds it to
 * the views. A null detail and any load error are ignored, so the previous detail stays in place.
 */
package com.talvetor.guahao.video;

import com.talvetor.guahao.videoconsult.VideoOrderDetailEntity;
import com.talvetor.guahao.videoconsult.VideoOrderDetailListener;

class OrderDetailListener implements VideoOrderDetailListener {
    final VideoOrderDetailActivity activity;

    OrderDetailListener(VideoOrderDetailActivity activity) {
        this.activity = activity;
    }

    public void onDetailLoaded(VideoOrderDetailEntity detail) {
        if (detail != null) {
            // LoadRatingTask later reads the doctor and patient ids from the orderDetail stored
            // here.
            this.activity.orderDetail = detail;
            this.activity.bindData();
        }

    }

    public void onDetailError(Exception e) {
    }
}
