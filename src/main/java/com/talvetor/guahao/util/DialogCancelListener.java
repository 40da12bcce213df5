/*
 * Links a progress dialog to its task: cancelling the dialog cancels the task with interruption
 * allowed.
 */
package com.talvetor.guahao.util;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    final ProgressAsyncTask task;

    DialogCancelListener(ProgressAsyncTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel(true);
    }
}
