/*
 * Button handler that only dismisses the dialog it is attached to; onClick does not touch the
 * activity reference it holds.
 */
package com.talvetor.guahao;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final AppointmentInfoActivity activity;
    
    DismissDialogListener(AppointmentInfoActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
        
    }

}
