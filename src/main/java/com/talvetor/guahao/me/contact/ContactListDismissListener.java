/*
 * Dialog button handler that closes the fragment's shared mDialog rather than the DialogInterface
 * passed in, so it acts on that field whichever dialog fired it.
 */
package com.talvetor.guahao.me.contact;

import android.content.DialogInterface;

class ContactListDismissListener implements DialogInterface.OnClickListener {
    final BaseContactListFragment fragment;

    ContactListDismissListener(BaseContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.mDialog.dismiss();
    }
}
