/*
 * Runs on the UI thread once per tick of OrderCountdownTask. It shows FinalOrderActivity's
 * countdownSeconds as formatted text, then lowers the count by one. When the count reaches zero
 * and the activity is not stopped, it opens the order detail screen in timeout mode and finishes.
 * Zero always cancels both the timer task and the timer.
 */
package com.talvetor.guahao;

import android.content.Intent;

import com.talvetor.guahao.me.MyOrderDetailActivity;

class CountdownTickRunnable2 implements Runnable {
    final OrderCountdownTask countdownTask;

    CountdownTickRunnable2(OrderCountdownTask orderCountdownTask) {
        super();
        countdownTask = orderCountdownTask;
    }

    @Override
    public void run() {
        // The value is shown before it is lowered. With 3 seconds left, ticks show 3, 2 and 1, and
        // the fourth tick takes the zero branch.
        if (countdownTask.orderActivity.countdownSeconds != 0) {
            countdownTask.orderActivity.leftTimeToPayText.setText(FinalOrderActivity.formatCountdown(countdownTask.orderActivity.countdownSeconds));
            countdownTask.orderActivity.countdownSeconds = countdownTask.orderActivity.countdownSeconds - 1;
        } else {
            // A stopped activity skips the navigation, but its timer is still cancelled below.
            if (!countdownTask.orderActivity.stopped) {
                Intent i = MyOrderDetailActivity.createTimeoutIntent(countdownTask.orderActivity, countdownTask.orderActivity.submitOrderResult.getOrderId());
                i.putExtra("isTimeOut", true);
                // FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_CLEAR_TOP
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                countdownTask.orderActivity.startActivity(i);
                countdownTask.orderActivity.finish();
            }
            // The null checks cover a timer or task that was never assigned.
            if (countdownTask.orderActivity.countdownTask != null) {
                countdownTask.orderActivity.countdownTask.cancel();
            }
            if (countdownTask.orderActivity.timer != null) {
                countdownTask.orderActivity.timer.cancel();
            }
        }
    }
}
