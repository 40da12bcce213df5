/*
 * Closes the dialog it is attached to, whichever button was pressed, and has no other effect on
 * the settings fragment.
 */
package com.talvetor.guahao.me;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final SettingFragment fragment;

    DismissDialogListener(SettingFragment fragment) {
        super();
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
