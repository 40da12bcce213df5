package com.talvetor.guahao.updateVersion;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Dialogs that download a new version's APK while the user waits and then open the installer.
 * One such download runs at a time; while it runs, a dialog made with an empty link shows it
 * again.
 */
public class UpdateDialogFactory {

    static final String ARG_DOWNLOAD_LINK = "downloadLink";

    /**
     * The running download; null when none runs.
     */
    static UpdateDownloadCallback download;

    public static DialogFragment createDialog(String downloadLink) {
        UpdateDialog dialog = new UpdateDialog();
        Bundle args = new Bundle();
        args.putString(ARG_DOWNLOAD_LINK, downloadLink);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * True while a download that an update dialog started is still running.
     */
    public static boolean hasUpdateDialog(Context context) {
        return download != null;
    }
}
