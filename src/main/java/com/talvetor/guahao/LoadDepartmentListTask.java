/*
 * Fetches a hospital's departments through the injected ServerApi and hands them to
 * DeptListActivity. On success, exception and interruption alike, containerView is made visible,
 * so the screen is shown whatever the load did. A non-null result is stored on the activity and
 * given to generalDeptFragment. The first entry is also applied when the list has one.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.DeptEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.util.List;

import org.json.JSONException;

class LoadDepartmentListTask extends ProgressAsyncTask<List<DeptEntity>> {
    @Inject private ServerApi serverApi;
    final DeptListActivity activity;

    private String hospitalId;

    @Override public List<DeptEntity> call() throws OperationFailedException, JSONException {
        return loadDepartments();
    }

    @Override protected void onSuccess(List<DeptEntity> entities)
            throws PackageManager.NameNotFoundException {
        showDepartments(entities);
    }

    protected LoadDepartmentListTask(DeptListActivity activity, Activity context, String hospitalId) {
        super(context);
        this.activity = activity;
        this.hospitalId = hospitalId;
    }

    public List<DeptEntity> loadDepartments() throws OperationFailedException, JSONException {
        return serverApi.getHospitalDepartments(hospitalId);
    }

    protected void showDepartments(List<DeptEntity> entities)
            throws PackageManager.NameNotFoundException {
        activity.containerView.setVisibility(View.VISIBLE);
        // A null result still shows the container, but skips the base success handling, the stored
        // list and the fragment update.
        if (entities != null) {
            activity.deptList = entities;
            super.onSuccess(entities);
            activity.generalDeptFragment.setDepartments(entities);
            // apply gets the list and index 0 only when an entry 0 exists, so an empty list is
            // safe here.
            if (entities.size() > 0) {
                activity.apply(entities, 0);
            }
        }
    }

    @Override protected void onException(Exception e) {
        // The container is made visible before the base error handling runs, matching the success
        // and interrupt paths.
        activity.containerView.setVisibility(View.VISIBLE);
        super.onException(e);
    }

    @Override protected void onInterrupted(Exception e) {
        activity.containerView.setVisibility(View.VISIBLE);
        super.onInterrupted(e);
    }
}
