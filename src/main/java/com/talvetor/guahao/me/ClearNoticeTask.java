/*
 * Background task that asks the given push manager to clear the order notice for the detail
 * screen's current order number.
 */
package com.talvetor.guahao.me;

import android.content.Context;

import com.talvetor.guahao.push.manager.PushManager;

import roboguice.util.RoboAsyncTask;

class ClearNoticeTask extends RoboAsyncTask {

    final MyOrderDetailActivity activity;
    final PushManager pusher;

    ClearNoticeTask(MyOrderDetailActivity activity, Context context,
            PushManager pusher) {
        super(context);
        this.activity = activity;
        this.pusher = pusher;
    }

    @Override
    public Integer call() {
        return clearNotice();
    }

    public Integer clearNotice() {
        // orderEntity is read when the task runs, not when it is built, so it must be set on the
        // activity by then.
        pusher.clearOrderNotice(activity.orderEntity
                .getOrderNo());

        return 0;
    }
}
