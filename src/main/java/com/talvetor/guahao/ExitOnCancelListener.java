/*
 * Dialog button handler that clears HomeActivity's versionDialogShown flag, dismisses the dialog,
 * and then closes the home activity.
 */
package com.talvetor.guahao;

import android.content.DialogInterface;

class ExitOnCancelListener implements DialogInterface.OnClickListener {
    final HomeActivity homeActivity;

    ExitOnCancelListener(HomeActivity activity) {
        super();
        homeActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        homeActivity.versionDialogShown = false;
        dialog.dismiss();
        homeActivity.finish();
    }
}
