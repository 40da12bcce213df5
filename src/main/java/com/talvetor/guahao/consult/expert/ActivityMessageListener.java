/*
 * Forwards the path delivered by an image callback to the owning activity, which sends it as an
 * image message.
 */
package com.talvetor.guahao.consult.expert;

import com.talvetor.guahao.util.ImageCallback;

class ActivityMessageListener implements ImageCallback {

	ActivityMessageListener(ExpertConsultingListActivity activity) {
		this.activity = activity;
	}
	final ExpertConsultingListActivity activity;

	@Override
	public void onResult(String mergePath) {
			activity.sendImageMessage(mergePath);
	}

}
