/*
 * Fetches the latest version info and opens at most one prompt per check. An app below the lowest
 * supported version gets a forced update dialog. Otherwise, a higher server versionCode than the
 * installed one gets an optional dialog. In every other case, including when a dialog is already
 * shown, GoodDoctorConfigTask runs. versionDialogShown is set when a dialog opens and cleared by
 * the button listeners, which limits repeated prompts.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.VersionInfo;
import com.talvetor.guahao.server.exception.OperationFailedException;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class VersionCheckTask extends RoboAsyncTask {
    final HomeActivity homeActivity;

    protected VersionCheckTask(HomeActivity activity, Context applicationContext) {
        // The context must be an Activity, because handleVersionInfo casts it when starting
        // GoodDoctorConfigTask.
        super(applicationContext);
        homeActivity = activity;
    }

    public VersionInfo fetchVersionInfo() throws OperationFailedException, JSONException {
        return homeActivity.mStub.getVersionInfo();
    }

    protected void handleVersionInfo(VersionInfo versioninfo) throws PackageManager.NameNotFoundException, OperationFailedException {
        // initialized is cleared on every successful fetch, before any branch runs.
        homeActivity.initialized = false;
        // The forced check comes first, so an app that is below the minimum and behind the latest
        // gets only the forced dialog.
        if (homeActivity.isVersionBelow(versioninfo.getLowestVersion()) && !homeActivity.versionDialogShown) {
            showForceUpdateDialog(versioninfo);
            homeActivity.versionDialogShown = true;
        } else if (versioninfo.getVersionCode() > getCurrentVersionCode() && !homeActivity.versionDialogShown) {
            showUpdateDialog(versioninfo);
            homeActivity.versionDialogShown = true;
        } else {
            (new GoodDoctorConfigTask(homeActivity, ((Activity) context), false, false)).execute();
        }
    }

    private int getCurrentVersionCode() throws PackageManager.NameNotFoundException {
        // Flag 0 requests no extra package details; NameNotFoundException propagates out of
        // onSuccess.
        return homeActivity.getPackageManager().getPackageInfo(homeActivity.getPackageName(), 0).versionCode;
    }

    private void showForceUpdateDialog(VersionInfo versioninfo) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("发现新版本");
        builder.setMessage((new StringBuilder("版本号：")).append(versioninfo.getVersionName()).append("\n更新内容：").append(versioninfo.getUpdateContent()).toString());
        // Not cancelable, so the only way out is a button: update, or close the activity.
        builder.setCancelable(false);
        builder.setPositiveButton("立即更新", new ForceUpdateConfirmListener(this, versioninfo));
        builder.setNegativeButton("关闭", new ForceUpdateExitListener(this));
        builder.create().show();
    }

    private void showUpdateDialog(VersionInfo versioninfo) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("发现新版本");
        builder.setMessage((new StringBuilder("版本号：")).append(versioninfo.getVersionName()).append("\n更新内容：").append(versioninfo.getUpdateContent()).toString());
        // This dialog keeps the default cancelable state, so dismissing it with back runs neither
        // button listener.
        builder.setPositiveButton("立即更新", new UpdateDownloadListener(this, versioninfo));
        builder.setNegativeButton("取消", new UpdateCancelListener(this));
        builder.create().show();
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return fetchVersionInfo();
    }

    @Override
    protected void onSuccess(Object obj) throws PackageManager.NameNotFoundException, OperationFailedException {
        handleVersionInfo((VersionInfo) obj);
    }
}
