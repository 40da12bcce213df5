package com.talvetor.guahao.doctor;

import android.content.DialogInterface;

/**
 * Dialog button handler that only dismisses its dialog. It also holds a reference to the
 * DoctorVideoApplyActivity.
 */
class VideoApplyCancelListener implements DialogInterface.OnClickListener {

    final DoctorVideoApplyActivity activity;

    VideoApplyCancelListener(DoctorVideoApplyActivity doctorvideoapplyactivity) {
        activity = doctorvideoapplyactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
    }
}
