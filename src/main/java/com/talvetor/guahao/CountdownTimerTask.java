/*
 * TimerTask that hands each timer firing to the UI thread as a CountdownTickRunnable. That
 * runnable updates the shared duration and remaining counters and calls the listener. The counters
 * are package-visible for this reason. With a null activity, firings do nothing.
 */
package com.talvetor.guahao;

import android.app.Activity;

import java.util.TimerTask;

public class CountdownTimerTask extends TimerTask {
    /**
     * 计时的时长
     */
    int duration = 0;

    /**
     * 正在计时中的剩余计数
     */
    int remaining = 0;

    /**
     * 计时器监听器
     */
    CountdownListener listener = null;

    private Activity activity = null;

    public CountdownTimerTask(Activity activity, int duration) {
        this.activity = activity;
        this.duration = duration;
        // Clamping must run before remaining is set: a negative duration becomes 0, so the first
        // tick reports onFinish.
        clampDuration();
        remaining = this.duration;
    }

    private void clampDuration() {
        if (duration < 0)
            duration = 0;
    }

    /**
     * Can be set at any time; ticks that run while it is null are still counted but not reported.
     */
    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (activity == null) {
            // do nothing
        }
        else {
            activity.runOnUiThread(new CountdownTickRunnable(this));
        }
    }
}
