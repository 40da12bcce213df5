/*
 * Switches the inner-navigation activity between its tabs and an empty-state text by the loaded
 * navigation entity, and passes the entity's URL and id on to build the tabs.
 */
package com.talvetor.guahao.hospital.navigation;

import android.view.View;

import com.talvetor.guahao.upload.ServerEntityCallback;
import com.talvetor.guahao.server.entity.HospitalNavigationEntity;

class HospitalInnerInfoCallback implements ServerEntityCallback {
	final HospitalInnerNavigationActivity activity;

	HospitalInnerInfoCallback(HospitalInnerNavigationActivity a) {
		activity = a;
	}

	@Override
	public void onEntityLoaded(HospitalNavigationEntity entity) {
		// An empty navigation id means there is nothing to show: the tabs hide, the null text
		// appears and no tabs load.
		if (entity.getNavigationId().equals("")) {
			activity.tabHost.setVisibility(View.GONE);
			activity.nullTextView.setVisibility(View.VISIBLE);
		} else {
			activity.tabHost.setVisibility(View.VISIBLE);
			activity.nullTextView.setVisibility(View.GONE);
			activity.navigationUrl = entity.getNavigationUrl();
			activity.navigationId = entity.getNavigationId();
			activity.loadTabs(entity.getNavigationUrl(), entity.getNavigationId());
		}
	}
}
