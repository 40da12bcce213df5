package com.talvetor.guahao.doctor;

import android.content.DialogInterface;

/**
 * Close button handler: dismisses the dialog and does nothing else. The activity reference is kept
 * but not touched here.
 */
class VideoApplyCloseListener implements DialogInterface.OnClickListener {

    final DoctorVideoApplyActivity activity;

    VideoApplyCloseListener(DoctorVideoApplyActivity doctorvideoapplyactivity) {
        activity = doctorvideoapplyactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
    }
}
