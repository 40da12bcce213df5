/*
 * Cancel button handler of the optional update dialog. It dismisses the dialog and clears
 * versionDialogShown, so a later version check can prompt again.
 */
package com.talvetor.guahao;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
    final VersionCheckTask versionTask;

    UpdateCancelListener(VersionCheckTask versionCheckTask) {
        super();
        versionTask = versionCheckTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        versionTask.homeActivity.versionDialogShown = false;
    }
}
