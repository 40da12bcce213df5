/*
 * Negative-button handler for the prompt from CompletePersonActivity.showIncompleteDialog: it
 * always cancels the dialog and, when cancelFinish was set, also finishes the activity that showed
 * it.
 */
package com.talvetor.guahao.personinfo;

import android.app.Activity;
import android.content.DialogInterface;

final class CancelPersonInfoListener implements DialogInterface.OnClickListener {

    final boolean cancelFinish;
    final Activity activity;

    CancelPersonInfoListener(boolean cancelFinish, Activity activity) {
        this.cancelFinish = cancelFinish;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        if (cancelFinish) {
            activity.finish();
        }
    }

}
