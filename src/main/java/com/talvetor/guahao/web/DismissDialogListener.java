/*
 * Dialog button handler that only closes the dialog it belongs to, leaving the page and its
 * history as they are.
 */
package com.talvetor.guahao.web;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener{
    final WebShareAcvtiity activity;
    DismissDialogListener(WebShareAcvtiity activity) {
        super();
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
