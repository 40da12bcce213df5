/*
 * Opens the app update dialog when the user accepts the offered version. The VersionInfo is fixed
 * when the listener is built, and its download link is passed to UpdateDialogFactory. The
 * resulting dialog is shown through the fragment's manager with no tag.
 */
package com.talvetor.guahao.me;

import android.content.DialogInterface;

import com.talvetor.guahao.server.entity.VersionInfo;
import com.talvetor.guahao.updateVersion.UpdateDialogFactory;

class VersionUpdateDialogListener implements DialogInterface.OnClickListener {

    final SettingFragment fragment;
    final VersionInfo versionInfo;

    VersionUpdateDialogListener(SettingFragment fragment,VersionInfo versionInfo) {
        super();
        this.fragment = fragment;
        this.versionInfo = versionInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpdateDialogFactory.createDialog(versionInfo.getDownloadLink()).show(fragment.getFragmentManager(), null);

    }
}
