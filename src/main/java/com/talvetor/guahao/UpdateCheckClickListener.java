/*
 * Dialog button handler that starts a CheckVersionTask for HomeActivity, passing itself so the
 * task can reach the activity.
 */
package com.talvetor.guahao;

import android.content.DialogInterface;

class UpdateCheckClickListener implements DialogInterface.OnClickListener {
    final HomeActivity homeActivity;

    UpdateCheckClickListener(HomeActivity activity) {
        super();
        homeActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        new CheckVersionTask(this, homeActivity).execute();
    }
}
