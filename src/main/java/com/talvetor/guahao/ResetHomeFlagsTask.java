/*
 * TimerTask that, when the timer fires, clears HomeActivity's exitPending flag and sets
 * exitTimerStopped; both writes run on the timer thread.
 */
package com.talvetor.guahao;

import java.util.TimerTask;

class ResetHomeFlagsTask extends TimerTask {
    final HomeActivity homeActivity;

    ResetHomeFlagsTask(HomeActivity activity) {
        super();
        homeActivity = activity;
    }

    @Override
    public void run() {
        homeActivity.exitPending = false;
        homeActivity.exitTimerStopped = true;
    }
}
