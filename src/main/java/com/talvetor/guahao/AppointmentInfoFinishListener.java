/*
 * Dialog button handler that finishes the appointment-info activity whatever button index is
 * passed, ending the screen when the user acknowledges the dialog.
 */
package com.talvetor.guahao;

import android.content.DialogInterface;

class AppointmentInfoFinishListener implements
        DialogInterface.OnClickListener {

    final AppointmentInfoActivity activity;

    AppointmentInfoFinishListener(AppointmentInfoActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.finish();
    }

}
