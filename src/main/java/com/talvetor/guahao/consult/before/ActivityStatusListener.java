package com.talvetor.guahao.consult.before;

import com.talvetor.guahao.util.ImageCallback;

/**
 * Passes each prepared image path to the activity, which sends it as an image message.
 */
class ActivityStatusListener implements ImageCallback {
    final BeforeConsultingListActivity activity;

    ActivityStatusListener(BeforeConsultingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String title) {
        activity.sendImageMessage(title);
    }
}
