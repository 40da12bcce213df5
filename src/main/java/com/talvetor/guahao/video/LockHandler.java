/*
 * Main-thread message handler for LockActivity that reacts only to messages whose what is 11. It
 * closes the activity with result 7 when needCloseDetail is set, or with a plain finish otherwise,
 * and then stops the sound.
 */
package com.talvetor.guahao.video;

import android.os.Handler;
import android.os.Message;

class LockHandler extends Handler {
    final LockActivity activity;

    LockHandler(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 11) {
            if (activity.needCloseDetail) {
                activity.finishWithResult(7);
            } else {
                activity.finish();
            }

            // The sound is stopped in both branches, after the finish call.
            activity.stopSound();
        }

    }
}
