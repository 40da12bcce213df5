package com.talvetor.guahao.updateVersion;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.talvetor.guahao.util.DownloadManager;

/**
 * Shows that the new version is downloading. Its link starts the download unless one runs
 * already, in which case the dialog shows the running one.
 */
public class UpdateDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String link = getArguments().getString(UpdateDialogFactory.ARG_DOWNLOAD_LINK);
        if (UpdateDialogFactory.download == null && link != null && link.length() > 0) {
            UpdateDialogFactory.download = new UpdateDownloadCallback(
                    getActivity().getApplicationContext());
            DownloadManager.getInstance(getActivity()).enqueue(link, null,
                    UpdateDialogFactory.download);
        }
        if (UpdateDialogFactory.download != null) {
            UpdateDialogFactory.download.dialog = this;
        }
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle("发现新版本");
        dialog.setMessage("正在下载新版本，请稍候…");
        dialog.setIndeterminate(true);
        return dialog;
    }
}
