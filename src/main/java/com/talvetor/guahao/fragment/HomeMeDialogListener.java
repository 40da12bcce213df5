/*
 * Dialog button handler with an empty onClick body, so pressing the button leaves only the
 * dialog's own dismissal.
 */
package com.talvetor.guahao.fragment;

import android.content.DialogInterface;

class HomeMeDialogListener implements DialogInterface.OnClickListener {
    final HomeMeFragment fragment;

    HomeMeDialogListener(HomeMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
