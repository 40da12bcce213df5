/*
 * Dialog button handler whose only effect is to dismiss the dialog it was clicked in, whichever
 * button was pressed.
 */
package com.talvetor.guahao.me.contact;

import android.content.DialogInterface;

class ContactDetailDismissListener implements DialogInterface.OnClickListener {
    final ContactDetailActivity owner;

    ContactDetailDismissListener(ContactDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
