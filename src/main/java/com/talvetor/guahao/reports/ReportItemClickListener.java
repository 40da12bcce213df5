package com.talvetor.guahao.reports;

import android.view.View;
import android.widget.AdapterView;

/**
 * position is the patient row in the outer list, and position2 the report inside that row.
 */
class ReportItemClickListener implements AdapterView.OnItemClickListener {
    final ReportListAdapter adapter;

    final int position;

    ReportItemClickListener(ReportListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
        ReportInfoEntity info = adapter.reports.get(position);
        ReportEntity report = info.reports.get(position2);
        // The report list parser keeps the report type in date.
        adapter.activity.startActivity(ReportDetailActivity.createIntent(adapter.hospitalId,
                report.id, report.date, info.patientId, adapter.activity));
    }
}
