package com.talvetor.guahao;

import android.app.Activity;

import com.talvetor.guahao.videoconsult.VideoConsultListEntity;

import roboguice.util.RoboAsyncTask;

/**
 * Counts the video consultations that wait for the patient (status 1, as the home screen's video
 * invite) and shows the count on the video tab's badge. A failure leaves the badge as it was.
 */
class ConsultListTask extends RoboAsyncTask<Integer> {
    final MyConsultationActivity activity;

    ConsultListTask(MyConsultationActivity activity, Activity context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public Integer call() throws Exception {
        int count = 0;
        int page = 1;
        while (true) {
            VideoConsultListEntity entity = activity.mStub.getVideoConsultList(page, 10, new int[]{1});
            if (entity == null || entity.getConsults() == null) {
                return count;
            }
            int size = entity.getConsults().size();
            count += size;
            if (size < 10) {
                return count;
            }
            page++;
        }
    }

    @Override
    protected void onSuccess(Integer count) {
        activity.updateRightNum(count);
    }
}
