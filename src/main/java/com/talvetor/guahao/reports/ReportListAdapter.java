package com.talvetor.guahao.reports;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvetor.guahao.view.NoScrollListView;
import com.talvetor.plat.changzhou.R;

import java.util.List;

/**
 * One row per patient, each with a nested list of that patient's reports. A tapped report opens
 * ReportDetailActivity for this hospital.
 */
class ReportListAdapter extends BaseAdapter {

    /**
     * Null until the first successful load; getCount treats null as no rows.
     */
    List<ReportInfoEntity> reports;

    final Activity activity;

    final String hospitalId;

    ReportListAdapter(Activity activity, String hospitalId) {
        this.activity = activity;
        this.hospitalId = hospitalId;
    }

    void setReports(List<ReportInfoEntity> reports) {
        this.reports = reports;
    }

    @Override
    public int getCount() {
        return reports == null ? 0 : reports.size();
    }

    @Override
    public Object getItem(int position) {
        return reports.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.queryprescriptionlistactivity_listitem, null);
        // The report list parser keeps the patient's name in hospitalId.
        TextView patientName = (TextView) view.findViewById(R.id.name);
        patientName.setText(reports.get(position).hospitalId);
        NoScrollListView reportListView = (NoScrollListView) view.findViewById(R.id.noScrollListView);
        reportListView.setAdapter(new com.talvetor.guahao.adapter.ReportListAdapter(activity,
                reports.get(position).reports));
        reportListView.setOnItemClickListener(new ReportItemClickListener(this, position));
        return view;
    }
}
