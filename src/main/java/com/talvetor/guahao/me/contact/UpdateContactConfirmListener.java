/*
 * Confirmation button handler that closes the dialog and then starts DeleteContactTask for the id
 * of the activity's current contactEntity.
 */
package com.talvetor.guahao.me.contact;

import android.content.DialogInterface;

class UpdateContactConfirmListener implements DialogInterface.OnClickListener {
    final UpdateContactActivity owner;

    UpdateContactConfirmListener(UpdateContactActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // contactEntity is read when the button is clicked, so at that point it must hold the
        // contact being edited.
        new DeleteContactTask(owner, owner, owner.contactEntity.getContactId()).execute();
    }
}
