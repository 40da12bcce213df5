/*
 * Closes the profile screen when a dialog button is pressed.
 */
package com.talvetor.guahao.me;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {

    final MyProfileActivity profileActivity;

    FinishActivityListener(MyProfileActivity profileActivity) {
        super();
        this.profileActivity = profileActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The activity is finished first and the dialog is dismissed after, so the dialog's window
        // does not outlive the screen.
        profileActivity.finish();
        dialog.dismiss();
    }
}
