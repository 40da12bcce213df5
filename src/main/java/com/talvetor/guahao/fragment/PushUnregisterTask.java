/*
 * Unregisters a push token through the PushManager singleton on the RoboAsyncTask worker. The
 * result is true whenever unregister returns without throwing, because its outcome is not
 * inspected.
 */
package com.talvetor.guahao.fragment;

import android.content.Context;

import com.talvetor.guahao.push.manager.PushManager;

import roboguice.util.RoboAsyncTask;

public class PushUnregisterTask extends RoboAsyncTask {

    private String token;

    public PushUnregisterTask(Context context, String token) {
        super(context);
        this.token = token;
    }

    public Boolean unregister() {
        PushManager.getInstance(this.context).unregister(this.token);
        return true;
    }

    @Override
    public Object call() {
        return unregister();
    }
}
