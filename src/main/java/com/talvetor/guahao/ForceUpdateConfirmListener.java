/*
 * Positive button handler of the forced update dialog. It shows a non-cancelable download dialog
 * for the version's link on HomeActivity and clears its versionDialogShown flag. VersionCheckTask
 * captures the version info when it builds the dialog.
 */
package com.talvetor.guahao;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

import com.talvetor.guahao.server.entity.VersionInfo;
import com.talvetor.guahao.updateVersion.UpdateDialogFactory;

class ForceUpdateConfirmListener implements DialogInterface.OnClickListener {
    final VersionCheckTask versionTask;
    final VersionInfo versionInfo;

    ForceUpdateConfirmListener(VersionCheckTask versionCheckTask, VersionInfo versioninfo) {
        super();
        versionTask = versionCheckTask;
        versionInfo = versioninfo;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        DialogFragment updatedialog = UpdateDialogFactory.createDialog(versionInfo.getDownloadLink());
        // Non-cancelable, so back cannot dismiss the download dialog.
        updatedialog.setCancelable(false);
        updatedialog.show(versionTask.homeActivity.getSupportFragmentManager(), null);
        versionTask.homeActivity.versionDialogShown = false;
    }
}
