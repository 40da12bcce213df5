/*
 * Applies the consult timing from the server to the conference. On a non-negative countdown it
 * marks the activity's time as set and passes both durations to the SDK in milliseconds.
 */
package com.talvetor.guahao.video;

class ConfTimeListener implements ConsultTimeCallback {
    final LockActivity activity;

    ConfTimeListener(LockActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(VideoConsultTimeEntity entity) {
        if (entity != null) {
            // The countdown is scaled by 1000 and the total by 60 × 1000. For example, a countdown
            // of 90 and a total of 15 give 90000 ms and 900000 ms.
            long countDownMillis = entity.getCountDown() * 1000L;
            long totalMillis = entity.getConsultTotalTime() * 60 * 1000;
            // A negative countdown leaves isConfTimeSet false and sets no time, so the user list
            // keeps going to inviteUsers.
            if (countDownMillis >= 0L) {
                this.activity.isConfTimeSet = true;
                this.activity.confExport.tb_setConfTime(countDownMillis, totalMillis);
            }
        }

    }

    public void onFailure(Exception error) {
    }
}
