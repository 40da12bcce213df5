/*
 * Dialog button handler for UpdateContactActivity that dismisses the clicked dialog and does
 * nothing else.
 */
package com.talvetor.guahao.me.contact;

import android.content.DialogInterface;

class UpdateContactDismissListener implements DialogInterface.OnClickListener {
    final UpdateContactActivity owner;

    UpdateContactDismissListener(UpdateContactActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
