/*
 * Dialog button handler that cancels the dialog it is attached to, whichever button was clicked.
 */
package com.talvetor.guahao.me.contact;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final MyContactActivity activity;
    
    CancelDialogListener(MyContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
