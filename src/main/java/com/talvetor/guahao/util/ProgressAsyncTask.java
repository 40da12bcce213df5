/*
 * Base class for background jobs that show a modal spinner while running and report failures as a
 * toast. The dialog is built in every constructor and shown in onPreExecute. It is dismissed on
 * success, exception or interruption, so subclasses overriding those callbacks must call super or
 * the spinner stays up. Cancelling the dialog reaches the task through DialogCancelListener. An
 * interruption becomes a generic failure via notifyOperationFailed.
 */
package com.talvetor.guahao.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.plat.changzhou.R;

import roboguice.util.RoboAsyncTask;

public abstract class ProgressAsyncTask<E> extends RoboAsyncTask<E> {

    private AlertDialog progressDialog;
    /**
     * Both flags default to true; the one- and two-argument constructors leave showProgress on.
     */
    private boolean showProgress = true;
    private boolean showError = true;

    protected ProgressAsyncTask(Activity activity) {
        super(activity);
        createProgressDialog();
    }

    protected ProgressAsyncTask(Activity activity, boolean showError) {
        super(activity);
        this.showError = showError;
        createProgressDialog();
    }

    /**
     * createProgressDialog reads neither flag, so assigning them after it has the same effect.
     */
    public ProgressAsyncTask(Activity activity, boolean showProgress,
                             boolean showError) {
        super(activity);
        createProgressDialog();
        this.showProgress = showProgress;
        this.showError = showError;
    }

    private void createProgressDialog() {
        this.progressDialog = new AlertDialog.Builder(context).create();
        this.progressDialog.setOnCancelListener(new DialogCancelListener(this));
        // Outside touches are ignored, but a cancel such as the back key still reaches
        // DialogCancelListener.
        this.progressDialog.setCanceledOnTouchOutside(false);
    }

    public Dialog getDialog() {
        return this.progressDialog;
    }

    protected void setMessage2(String msg) {
        progressDialog.setMessage(msg);
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            try {
                // Dismissing first keeps a reused dialog from being shown twice. A failure to show
                // is swallowed.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog.show();
            } catch (Exception e) {
            }
            // Runs after show, replacing the alert's default content with the spinner layout.
            progressDialog.getWindow().setContentView(
                    R.layout.spinner_progress_bar_dialog);
        }
    }

    @Override
    protected void onSuccess(E result) throws PackageManager.NameNotFoundException {
        if (showProgress) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }

        }

    }

    @Override
    protected void onException(Exception e) {
        e.printStackTrace();
        if (showProgress) {
            try {
                progressDialog.dismiss();
            } catch (Exception e2) {
            }
        }
        if (showError) {
            // If ErrorMessages returns null or empty text, showToast shows nothing.
            ToastUtils.showToast(getActivity(),
                    ErrorMessages.getErrorMessage(e));
        }
    }

    public Activity getActivity() {
        // The cast holds because every constructor takes an Activity.
        return (Activity) getContext();
    }

    @Override
    protected void onInterrupted(Exception e) {
        if (showProgress) {
            try {
                progressDialog.dismiss();
            } catch (Exception e2) {
            }
        }
        // Cleared before notifyOperationFailed so that its onException call does not dismiss the
        // dialog a second time. onException still prints the trace and, if showError is set, shows
        // a toast.
        showProgress = false;
        notifyOperationFailed();
    }

    public void notifyOperationFailed() {
        // Routes through onException, so subclass overrides of it also run for interruptions.
        onException(new OperationFailedException(""));
    }
}
