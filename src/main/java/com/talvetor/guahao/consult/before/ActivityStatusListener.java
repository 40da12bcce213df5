package com.talvetor.guahao.consult.before;

import com.talvetor.guahao.util.ImageCallback;

/**
 * Passes each status title through to the activity's action bar title.
 */
class ActivityStatusListener implements ImageCallback {
    final BeforeConsultingListActivity activity;

    ActivityStatusListener(BeforeConsultingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusUpdate(String title) {
        activity.updateActionBarTitle(title);
    }
}
