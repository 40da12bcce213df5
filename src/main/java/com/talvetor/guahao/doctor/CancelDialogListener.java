/*
 * Dialog button handler that dismisses the dialog it is attached to, whatever button index
 * arrives.
 */
package com.talvetor.guahao.doctor;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener{
    final DoctorScheduleFragment fragment;
    
    CancelDialogListener(DoctorScheduleFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
