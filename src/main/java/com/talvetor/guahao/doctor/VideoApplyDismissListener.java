package com.talvetor.guahao.doctor;

import android.content.DialogInterface;

/**
 * Dialog button handler whose click only dismisses the dialog. It stores the
 * DoctorVideoApplyActivity it was created with.
 */
class VideoApplyDismissListener implements DialogInterface.OnClickListener {

    final DoctorVideoApplyActivity activity;

    VideoApplyDismissListener(DoctorVideoApplyActivity doctorvideoapplyactivity) {
        activity = doctorvideoapplyactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
