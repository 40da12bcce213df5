/*
 * Runs as a started, unbound service. Callers build its start intent with createIntent.
 * onStartCommand then passes the link to the shared DownloadManager, with the service itself as
 * the callback, and onSuccess or onError ends the service. On success, createInstallIntent wraps
 * the finished file and the installer activity is launched. Each start that carries a link
 * enqueues its own download.
 */
package com.talvetor.guahao.updateVersion;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.talvetor.guahao.util.DownloadCallback;
import com.talvetor.guahao.util.DownloadManager;
import com.talvetor.guahao.util.DownloadTask;
import com.talvetor.guahao.util.ToastUtils;

import java.io.File;

/**
 * Downloads a new version's APK in the background and then opens the installer.
 */
public class NewVersionDownloadService extends Service implements DownloadCallback {

    /**
     * Key shared by createIntent and onStartCommand; both must use it for the link to arrive.
     */
    private static final String EXTRA_DOWNLOAD_LINK = "downloadLink";

    public static Intent createIntent(Context context, String downloadLink) {
        Intent intent = new Intent(context, NewVersionDownloadService.class);
        intent.putExtra(EXTRA_DOWNLOAD_LINK, downloadLink);
        return intent;
    }

    /**
     * Opens the system installer for a downloaded APK.
     */
    static Intent createInstallIntent(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Needed because the activity is started from a Service context, which has no task of its
        // own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or a missing or empty link, starts no download.
        String link = intent == null ? null : intent.getStringExtra(EXTRA_DOWNLOAD_LINK);
        if (link == null || link.length() == 0) {
            // stopSelf(startId) stops the service only if no later start request has arrived since
            // this one.
            stopSelf(startId);
        } else {
            ToastUtils.showToast(this, "正在后台下载新版本");
            // The service is the callback, so it stays referenced while it runs.
            DownloadManager.getInstance(this).enqueue(link, null, this);
        }
        // If the process is killed, the system does not recreate the service, so an interrupted
        // download is not resumed.
        return START_NOT_STICKY;
    }

    @Override
    public void onSuccess(DownloadTask task, File file) {
        startActivity(createInstallIntent(file));
        // stopSelf() with no id ends the service whatever start requests came before it.
        stopSelf();
    }

    @Override
    public void onError(DownloadTask task, Exception e) {
        ToastUtils.showToast(this, "新版本下载失败");
        stopSelf();
    }
}
