/*
 * Receives a loaded video order. When the order is non-null with status 1, it shows HomeActivity's
 * video invite tip, queues message 1 on messageHandler and stores the order on the activity. Other
 * statuses, a null order and errors change nothing.
 */
package com.talvetor.guahao;

import android.view.View;

import com.talvetor.guahao.upload.VideoOrderDetailCallback;
import com.talvetor.guahao.videoconsult.VideoOrderDetailEntity;

class HomeVideoOrderCallback implements VideoOrderDetailCallback {
    final HomeActivity homeActivity;

    HomeVideoOrderCallback(HomeActivity activity) {
        super();
        homeActivity = activity;
    }

    @Override
    public void onDetailLoaded(VideoOrderDetailEntity videoorderdetailentity) {
        if (videoorderdetailentity != null) {
            if (videoorderdetailentity.getOrderStatus() == 1) {
                homeActivity.videoInviteTip.setVisibility(View.VISIBLE);
                // 30000 ms delays message 1 by 30 seconds.
                homeActivity.messageHandler.sendEmptyMessageDelayed(1, 30000L);
                homeActivity.videoOrder = videoorderdetailentity;
            }
        }
    }

    @Override
    public void onError(Exception exception) {
    }
}
