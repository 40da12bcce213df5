/*
 * Click listener that opens the hospital home screen for the hospital held in the activity's
 * hospitalBrief.
 */
package com.talvetor.guahao;

import android.content.Intent;
import android.view.View;

import com.talvetor.guahao.hospital.HospitalHomeActivity;

class OpenHospitalHomeListener implements View.OnClickListener {
    final DeptListActivity activity;

    OpenHospitalHomeListener(DeptListActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        // hospitalBrief must be set before the click, since its id is read at click time.
        Intent intent = HospitalHomeActivity.createIntent(activity,
                activity.hospitalBrief.getHospitalId());
        activity.startActivity(intent);
    }
}
