/*
 * Dialog button handler that closes the dialog, then starts an asynchronous delete of the detail
 * screen's contact.
 */
package com.talvetor.guahao.me.contact;

import android.content.DialogInterface;

class ContactDetailDeleteListener implements DialogInterface.OnClickListener {
    final ContactDetailActivity owner;

    ContactDetailDeleteListener(ContactDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // owner is passed twice, once as the task's owner and once as the Activity the task is
        // built with.
        new DeleteContactDetailTask(owner, owner, owner.contactId).execute();
    }
}
