/*
 * Starts a CityLoadTask for the welcome screen on every message it receives, whatever the message
 * holds, so each message starts another task.
 */
package com.talvetor.guahao;

import android.os.Handler;
import android.os.Message;

class WelcomeHandler extends Handler {
    final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        new CityLoadTask(activity, activity).execute();
    }
}
