/*
 * Confirm button handler: opens DoctorApplyVideoActivity for the activity's scheduleEntity, then
 * dismisses the dialog.
 */
package com.talvetor.guahao.doctor;

import android.content.DialogInterface;
import android.content.Intent;

class VideoApplyConfirmListener implements DialogInterface.OnClickListener {

    VideoApplyConfirmListener(DoctorVideoApplyActivity doctorvideoapplyactivity) {
        activity = doctorvideoapplyactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The intent is built from the activity's base context, and scheduleEntity is read at
        // click time.
        Intent intent = DoctorApplyVideoActivity.createIntent(activity.getBaseContext(),
                activity.scheduleEntity);
        activity.startActivity(intent);
        dialog.dismiss();
    }

    final DoctorVideoApplyActivity activity;
}
