/*
 * Starts saving the profile when the dialog's button is pressed, with the profile activity as both
 * the task's owner and its progress host, then dismisses the dialog.
 */
package com.talvetor.guahao.me;

import android.content.DialogInterface;

class SaveProfileClickListener implements DialogInterface.OnClickListener {

    final MyProfileActivity profileActivity;

    SaveProfileClickListener(MyProfileActivity profileActivity) {
        super();
        this.profileActivity = profileActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new SaveProfileTask(profileActivity, profileActivity).execute();
        dialog.dismiss();
    }
}
