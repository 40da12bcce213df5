/*
 * Finishes DoctorApplyVideoActivity whichever dialog button was pressed, since the button index is
 * ignored.
 */
package com.talvetor.guahao.doctor;

import android.content.DialogInterface;

class FinishDialogClickListener implements DialogInterface.OnClickListener {
    final DoctorApplyVideoActivity activity;
    FinishDialogClickListener(DoctorApplyVideoActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.finish();
	}

}
