/*
 * Confirm button handler of the optional update dialog. It starts NewVersionDownloadService with
 * the version's download link and clears versionDialogShown. Unlike the forced update path, it
 * shows no further dialog.
 */
package com.talvetor.guahao;

import android.content.DialogInterface;

import com.talvetor.guahao.server.entity.VersionInfo;
import com.talvetor.guahao.updateVersion.NewVersionDownloadService;

class UpdateDownloadListener implements DialogInterface.OnClickListener {
    final VersionCheckTask versionTask;
    final VersionInfo versionInfo;

    UpdateDownloadListener(VersionCheckTask versionCheckTask, VersionInfo versioninfo) {
        super();
        versionTask = versionCheckTask;
        versionInfo = versioninfo;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        versionTask.homeActivity.startService(NewVersionDownloadService.createIntent(versionTask.homeActivity, versionInfo.getDownloadLink()));
        versionTask.homeActivity.versionDialogShown = false;
    }
}
