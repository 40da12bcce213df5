/*
 * TimerTask that, on each tick, posts a CountdownTickRunnable2 to FinalOrderActivity's UI thread,
 * where the view updates happen.
 */
package com.talvetor.guahao;

import java.util.TimerTask;

class OrderCountdownTask extends TimerTask {
    final FinalOrderActivity orderActivity;

    OrderCountdownTask(FinalOrderActivity activity) {
        super();
        orderActivity = activity;
    }

    @Override
    public void run() {
        orderActivity.runOnUiThread(new CountdownTickRunnable2(this));
    }
}
