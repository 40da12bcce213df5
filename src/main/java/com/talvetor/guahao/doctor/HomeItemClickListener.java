/*
 * Handles taps in the doctor home popup menu. Item id 0 starts a DoctorHomeLoadTask to toggle the
 * favorite, and id 1 asks the activity to check apply eligibility. The popup is dismissed after
 * every tap.
 */
package com.talvetor.guahao.doctor;

import android.view.View;
import android.widget.AdapterView;

import com.talvetor.guahao.view.PopupListWindow;

import java.util.List;

class HomeItemClickListener implements AdapterView.OnItemClickListener {
    final DoctorHomeActivity activity;
    final List items;
    final PopupListWindow popup;

	HomeItemClickListener(DoctorHomeActivity activity, List items , PopupListWindow popup) {
        this.activity = activity;
        this.items = items;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Every entry in items must be a VideoApplyInfo, or this cast throws. The switch uses the
        // item's id, not its position.
        VideoApplyInfo item = (VideoApplyInfo) items.get(position);
        switch (item.getId()) {
        case 0:
            DoctorHomeLoadTask loadTask = new DoctorHomeLoadTask(activity, activity);
            loadTask.execute();
            break;
        case 1:
            activity.checkApplyEligibility();
            break;
        default:
            break;
        }
        popup.dismiss();
    }
}
