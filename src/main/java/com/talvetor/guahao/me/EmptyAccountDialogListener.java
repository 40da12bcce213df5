/*
 * Gives a dialog on the account screen a click handler that takes no action of its own for any
 * button; it only holds the activity reference.
 */
package com.talvetor.guahao.me;

import android.content.DialogInterface;

class EmptyAccountDialogListener implements DialogInterface.OnClickListener {

    final MyAccountInformationActivity accountActivity;

    EmptyAccountDialogListener(MyAccountInformationActivity accountActivity) {
        super();
        this.accountActivity = accountActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
