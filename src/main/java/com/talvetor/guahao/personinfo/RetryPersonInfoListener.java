/*
 * Positive-button handler for the real-name prompt: it opens CompletePersonActivity without the
 * is_login extra and, when finishAfter is set, finishes the activity that showed the dialog, so
 * back does not return to it.
 */
package com.talvetor.guahao.personinfo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class RetryPersonInfoListener implements DialogInterface.OnClickListener {

    final boolean finishAfter;
    final Activity activity;

    RetryPersonInfoListener(Activity activity, boolean finishAfter) {
        this.finishAfter = finishAfter;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, CompletePersonActivity.class));
        if (finishAfter) {
            activity.finish();
        }
    }
}
