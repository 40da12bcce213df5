package com.talvetor.guahao.updateVersion;

import android.app.Activity;
import android.content.Context;

import com.talvetor.guahao.util.DownloadCallback;
import com.talvetor.guahao.util.DownloadTask;
import com.talvetor.guahao.util.ToastUtils;

import java.io.File;

/**
 * Ends an update dialog's download: opens the installer for the APK, or on failure says so. A
 * failed forced update (its dialog cannot be cancelled) closes the screen behind the dialog.
 */
class UpdateDownloadCallback implements DownloadCallback {

    final Context context;
    /**
     * The dialog showing this download, if any.
     */
    UpdateDialog dialog;

    UpdateDownloadCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(DownloadTask task, File file) {
        UpdateDialogFactory.download = null;
        if (dialog != null && dialog.isAdded()) {
            dialog.getFragmentManager().beginTransaction().remove(dialog).commitAllowingStateLoss();
        }
        context.startActivity(NewVersionDownloadService.createInstallIntent(file));
    }

    @Override
    public void onError(DownloadTask task, Exception e) {
        UpdateDialogFactory.download = null;
        ToastUtils.showToast(context, "新版本下载失败");
        if (dialog != null && dialog.isAdded()) {
            Activity activity = dialog.getActivity();
            boolean forced = !dialog.isCancelable();
            dialog.getFragmentManager().beginTransaction().remove(dialog).commitAllowingStateLoss();
            if (forced) {
                activity.finish();
            }
        }
    }
}
