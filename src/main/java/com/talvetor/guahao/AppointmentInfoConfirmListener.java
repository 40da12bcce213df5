/*
 * Dialog button handler that, for whichever button it is attached to, asks the appointment-info
 * activity to load order information through loadOrderInfo.
 */
package com.talvetor.guahao;

import android.content.DialogInterface;

class AppointmentInfoConfirmListener implements
        DialogInterface.OnClickListener {

    final AppointmentInfoActivity activity;

    AppointmentInfoConfirmListener(AppointmentInfoActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.loadOrderInfo();
    }

}
