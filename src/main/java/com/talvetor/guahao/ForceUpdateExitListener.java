/*
 * Negative button handler of the forced update dialog. It dismisses the dialog, clears
 * versionDialogShown and finishes HomeActivity, so declining a forced update leaves the home
 * screen.
 */
package com.talvetor.guahao;

import android.content.DialogInterface;

class ForceUpdateExitListener implements DialogInterface.OnClickListener {
    final VersionCheckTask versionTask;

    ForceUpdateExitListener(VersionCheckTask versionCheckTask) {
        super();
        versionTask = versionCheckTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        versionTask.homeActivity.versionDialogShown = false;
        versionTask.homeActivity.finish();
    }
}
