/*
 * Dialog button handler for UpdatePersonalInfoActivity whose only action is to dismiss the clicked
 * dialog, whichever button was pressed.
 */
package com.talvetor.guahao.me.contact;

import android.content.DialogInterface;

class PersonalInfoDismissListener implements DialogInterface.OnClickListener {
    final UpdatePersonalInfoActivity owner;

    PersonalInfoDismissListener(UpdatePersonalInfoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
