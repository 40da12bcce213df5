/*
 * Fetches the server's version info and marks the settings screen with whether an update exists.
 * call() asks the fragment's stub for the VersionInfo, and onSuccess casts it and passes it to
 * showVersionStatus. That method compares the server version with the installed version code and
 * toggles two views. Built with showResult true, the task also hands the info to the fragment;
 * with false, only the views change.
 */
package com.talvetor.guahao.me;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.talvetor.guahao.server.entity.VersionInfo;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

class CheckVersionTask extends ProgressAsyncTask {

    private boolean showResult;
    final SettingFragment fragment;
    
    protected CheckVersionTask(SettingFragment fragment,
            Activity progressActivity, boolean showResult) {
        super(progressActivity);
        this.fragment = fragment;
        this.showResult = showResult;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadVersionInfo();
    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
        showVersionStatus((VersionInfo) result);
    }

    public VersionInfo loadVersionInfo() throws OperationFailedException,
            JSONException {
        return fragment.stub.getVersionInfo();
    }

    protected void showVersionStatus(VersionInfo result)
            throws PackageManager.NameNotFoundException {
        // super.onSuccess is called directly because calling onSuccess would route back into this
        // class's override and recurse.
        super.onSuccess(result);
        // Only a strictly newer server code shows the update marker. Installed 12 against server
        // 13 shows versionIv and hides versionTv, while 13 against 13 shows versionTv instead.
        if (fragment.getVersionCode() < result.getVersionCode()) {
            fragment.versionIv.setVisibility(View.VISIBLE);
            fragment.versionTv.setVisibility(View.GONE);
        } else {
            fragment.versionIv.setVisibility(View.GONE);
            fragment.versionTv.setVisibility(View.VISIBLE);
        }
        if (showResult) {
            fragment.onCheckVersionResult(result);
        }
    }
}
