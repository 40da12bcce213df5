/*
 * The list travels from call through loadReports, which asks the activity's shared stub, to
 * onSuccess, which casts it back and hands it to showReports. Every view it touches (refreshView,
 * layout, adapter) belongs to the GetReports activity that made the task.
 */
package com.talvetor.guahao.reports;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.util.List;

import org.json.JSONException;

/**
 * Loads the reports of every patient at the hospital of the "HospitalId" extra. The header refresh
 * is ended on success and on failure.
 */
class LoadReportsTask extends ProgressAsyncTask {
    final GetReports activity;

    protected LoadReportsTask(GetReports activity, Activity context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadReports();
    }

    public List<ReportInfoEntity> loadReports() throws OperationFailedException, JSONException {
        // The extra is read again on each run, so a pull-down refresh queries the same hospital.
        return activity.stub.getReportInfos(activity.getIntent().getStringExtra("HospitalId"));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onSuccess(Object obj) throws PackageManager.NameNotFoundException {
        // call returns the List from loadReports, so this unchecked cast holds.
        showReports((List<ReportInfoEntity>) obj);
    }

    protected void showReports(List<ReportInfoEntity> reports)
            throws PackageManager.NameNotFoundException {
        super.onSuccess(reports);
        activity.refreshView.onHeaderRefreshComplete();
        // An empty result shows the empty layout over the list.
        if (reports != null && reports.size() > 0) {
            activity.layout.setVisibility(View.INVISIBLE);
        } else {
            activity.layout.setVisibility(View.VISIBLE);
        }
        // A null list is stored as is; ReportListAdapter.getCount counts it as no rows, which
        // matches the empty layout made visible above.
        activity.adapter.setReports(reports);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);
        activity.refreshView.onHeaderRefreshComplete();
    }
}
