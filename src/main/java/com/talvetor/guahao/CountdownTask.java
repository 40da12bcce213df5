/*
 * Posts a CountdownUiUpdater to the activity's UI thread on each Timer tick, since the Timer
 * thread can't touch views.
 */
package com.talvetor.guahao;

import java.util.TimerTask;

/**
 * 定时倒计时器的任务.
 * 
 *
 */
class CountdownTask extends TimerTask {
	final VerifyBaseActivity activity;

	CountdownTask(VerifyBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new CountdownUiUpdater(this));
	}
}
