package com.talvetor.guahao.reports;

import android.content.Intent;
import android.view.View;

/**
 * Opens ChoseMedical to file this report (type 1) into one of the patient's case records.
 */
class DetailClickListener implements View.OnClickListener {
    final ReportDetailActivity activity;

    DetailClickListener(ReportDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ChoseMedical.class)
                .putExtra("patientId", activity.getIntent().getStringExtra("patientId"))
                .putExtra("reportId", activity.reportId).putExtra("type", 1));
    }
}
