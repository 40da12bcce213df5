/*
 * Confirm handler for the back-key alert: reloads the starting URL, marks history to be cleared
 * once that page finishes loading, then closes the dialog.
 */
package com.talvetor.guahao.web;

import android.content.DialogInterface;

class ReloadDialogListener implements DialogInterface.OnClickListener{
    final WebShareAcvtiity activity;
    ReloadDialogListener(WebShareAcvtiity activity) {
        super();
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        
        activity.loadUrl(activity.webUrl);
        this.activity.needClearHistory = true;
        dialog.dismiss();
    }

}
