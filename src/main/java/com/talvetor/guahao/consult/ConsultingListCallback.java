/*
 * Passes the image URL from an ImageCallback result unchanged to
 * ConsultingListActivity.sendMessageContent.
 */
package com.talvetor.guahao.consult;

import com.talvetor.guahao.util.ImageCallback;

class ConsultingListCallback implements ImageCallback {
    final ConsultingListActivity activity;

    ConsultingListCallback(ConsultingListActivity a) {
        activity = a;
    }

    @Override
    public void onResult(String imageUrl) {
        activity.sendMessageContent(imageUrl);
    }
}
