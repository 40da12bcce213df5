/*
 * Dialog button handler that opens VideoOrderDetailActivity for the activity's orderId, then
 * dismisses the dialog. The order id is read when the button is clicked, not when the listener is
 * created.
 */
package com.talvetor.guahao.doctor;

import android.content.DialogInterface;

import com.talvetor.guahao.video.VideoOrderDetailActivity;

class VideoOrderOpenListener implements DialogInterface.OnClickListener {

    final DoctorVideoApplyActivity activity;

    VideoOrderOpenListener(DoctorVideoApplyActivity doctorvideoapplyactivity) {
        activity = doctorvideoapplyactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(VideoOrderDetailActivity.newIntent(activity, activity.orderId));
        dialog.dismiss();
    }
}
