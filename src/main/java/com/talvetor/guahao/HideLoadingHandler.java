/*
 * Handler that hides HomeActivity's video invite tip on message 1 unless the activity is
 * finishing; it ignores all other messages. Message 1 is also the delayed message
 * HomeVideoOrderCallback sends after showing that tip.
 */
package com.talvetor.guahao;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideLoadingHandler extends Handler {
    final HomeActivity homeActivity;

    HideLoadingHandler(HomeActivity activity) {
        super();
        homeActivity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            case 1:
                // Skips view changes on an activity that is already being finished.
                if (!homeActivity.isFinishing()) {
                    homeActivity.videoInviteTip.setVisibility(View.GONE);
                }
                break;
        }
    }
}
