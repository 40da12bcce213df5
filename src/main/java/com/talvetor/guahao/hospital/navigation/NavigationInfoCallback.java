/*
 * Applies a loaded hospital navigation entity to its activity. An empty content string hides the
 * container; any other content shows it and records the navigation id and URL. The views are
 * refreshed in both cases.
 */
package com.talvetor.guahao.hospital.navigation;

import android.view.View;

import com.talvetor.guahao.upload.ServerEntityCallback;
import com.talvetor.guahao.server.entity.HospitalNavigationEntity;

class NavigationInfoCallback implements ServerEntityCallback {

    final HospitalNavigationActivity activity;

    NavigationInfoCallback(HospitalNavigationActivity hospitalnavigationactivity) {
        activity = hospitalnavigationactivity;
    }

    @Override
    public void onEntityLoaded(HospitalNavigationEntity hospitalnavigationentity) {
        // getContent must not return null; a whitespace-only string still counts as content.
        if (hospitalnavigationentity.getContent().equals("")) {
            activity.container.setVisibility(View.GONE);
        } else {
            // 0 is View.VISIBLE. Navigation id and url are stored only when there is content.
            activity.container.setVisibility(View.VISIBLE);
            // The activity becomes the checked-change listener only once the container is shown.
            activity.container.setOnCheckedChangeListener(activity);
            activity.innerTitle = hospitalnavigationentity.getNavigationId();
            activity.innerSubtitle = hospitalnavigationentity.getNavigationUrl();
        }
        // Runs in both branches, so hiding the container also triggers a refresh.
        activity.refreshViews();
    }
}
