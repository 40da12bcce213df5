package com.talvetor.guahao.hospital.navigation;

import com.talvetor.guahao.upload.ServerEntityCallback;
import com.talvetor.guahao.server.entity.HospitalNavigationEntity;

class NavigationInfoCallback implements ServerEntityCallback {

    final HospitalNavigationActivity activity;

    NavigationInfoCallback(HospitalNavigationActivity hospitalnavigationactivity) {
        activity = hospitalnavigationactivity;
    }

    @Override
    public void onEntityLoaded(HospitalNavigationEntity hospitalnavigationentity) {
        // Empty content hides the toggle (8 is View.GONE). getContent() must not return null here.
        if (hospitalnavigationentity.getContent().equals("")) {
            activity.navigationToggle.setVisibility(8);
        } else {
            // 0 is View.VISIBLE. Content and title are stored only when there is content.
            activity.navigationToggle.setVisibility(0);
            activity.navigationToggle.setOnCheckedChangeListener(activity);
            activity.navigationContent = hospitalnavigationentity.getContent();
            activity.navigationTitle = hospitalnavigationentity.getTitle();
        }
        // Runs in both branches, so the views refresh even when the toggle is hidden.
        activity.refreshViews();
    }
}
