/*
 * Restarts the homepage load on tap by building a new LoadHomepageTask for the same activity the
 * failed task served.
 */
package com.talvetor.guahao.hospital;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final LoadHomepageTask task;

    RetryClickListener(final LoadHomepageTask task) {
        this.task = task;
    }

    @Override
    public void onClick(final View view) {
        new LoadHomepageTask(task.activity, task.activity).execute();
    }
}
