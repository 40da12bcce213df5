/*
 * Closes the appointment-info screen when its dialog is cancelled, such as by the back key, so a
 * cancelled prompt does not leave the screen open behind it.
 */
package com.talvetor.guahao;

import android.content.DialogInterface;

class AppointmentInfoCancelListener implements
        DialogInterface.OnCancelListener {

    final AppointmentInfoActivity activity;
    
    AppointmentInfoCancelListener(AppointmentInfoActivity activity) {
        
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        activity.finish();
    }

}
