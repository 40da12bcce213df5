/*
 * Re-fetches version info off the UI thread after the user confirms an update prompt, then shows a
 * download dialog for the returned link on the home activity. call gets the result through
 * loadVersionInfo, and onSuccess hands it to showUpdateDialog. A failed fetch closes the home
 * activity instead. Both outcomes clear the home activity's versionDialogShown flag, so a later
 * version check may prompt again.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;

import com.talvetor.guahao.server.entity.VersionInfo;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.updateVersion.UpdateDialogFactory;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

class CheckVersionTask extends ProgressAsyncTask {
    /**
     * Listener that started this task; its homeActivity supplies the server stub, the fragment
     * manager and the flag this task resets.
     */
    final UpdateCheckClickListener updateClickListener;

    CheckVersionTask(UpdateCheckClickListener listener, Activity activity) {
        super(activity);
        updateClickListener = listener;
    }

    public VersionInfo loadVersionInfo() throws OperationFailedException, JSONException {
        return updateClickListener.homeActivity.mStub.getVersionInfo();
    }

    protected void showUpdateDialog(VersionInfo versioninfo) throws PackageManager.NameNotFoundException {
        // Base class success handling runs before the dialog appears.
        super.onSuccess(versioninfo);
        DialogFragment updateDialog = UpdateDialogFactory.createDialog(versioninfo.getDownloadLink());
        // Not cancelable, so the back button cannot dismiss the download dialog.
        updateDialog.setCancelable(false);
        updateDialog.show(updateClickListener.homeActivity.getSupportFragmentManager(), null);
        updateClickListener.homeActivity.versionDialogShown = false;
    }

    @Override
    protected void onException(Exception exception) {
        super.onException(exception);
        updateClickListener.homeActivity.versionDialogShown = false;
        // Any failed fetch ends the home activity after the base class has handled the exception.
        updateClickListener.homeActivity.finish();
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadVersionInfo();
    }

    @Override
    protected void onSuccess(Object obj) throws PackageManager.NameNotFoundException {
        showUpdateDialog((VersionInfo) obj);
    }
}
