/*
 * Gives a dialog on the profile screen a click handler that takes no action of its own for any
 * button; it only holds the activity reference.
 */
package com.talvetor.guahao.me;

import android.content.DialogInterface;

class EmptyProfileDialogListener implements DialogInterface.OnClickListener {

    final MyProfileActivity profileActivity;

    EmptyProfileDialogListener(MyProfileActivity profileActivity) {
        super();
        this.profileActivity = profileActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
