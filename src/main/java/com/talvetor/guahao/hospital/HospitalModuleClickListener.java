/*
 * Routes taps on the hospital homepage's module list to the matching screen. The tapped position
 * indexes entity.getDepartments(), which LoadHomepageTask fills from the second feature-menu
 * group, and each key string picks a target: DeptListActivity, WaittingDiagnose, GetReports,
 * QueryPrescriptionListActivity, HospitalInnerNavigationActivity or HospitalBrief. The "paihao",
 * "baogaodan" and "chufang" keys need a signed-in user; otherwise LoginActivity is started for a
 * result with request code 1. Any other key does nothing.
 */
package com.talvetor.guahao.hospital;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talvetor.guahao.DeptListActivity;
import com.talvetor.guahao.LoginActivity;
import com.talvetor.guahao.hospital.navigation.HospitalInnerNavigationActivity;
import com.talvetor.guahao.prescription.QueryPrescriptionListActivity;
import com.talvetor.guahao.reports.GetReports;
import com.talvetor.guahao.waittingDiagnose.WaittingDiagnose;

class HospitalModuleClickListener implements AdapterView.OnItemClickListener {
    /**
     * The task is held only to reach its activity. Fields are read through task.activity at tap
     * time, so a later change to entity or brief is seen.
     */
    final LoadHomepageTask task;

    HospitalModuleClickListener(LoadHomepageTask task) {
        this.task = task;
    }

    /**
     * The department list is read again in each branch, and position must lie inside it or get
     * throws IndexOutOfBoundsException.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // With brief set, "yuyue" opens the department list. A null brief skips it.
        if ("yuyue".equals(task.activity.entity.getDepartments().get(position))) {
            if (task.activity.brief != null) {
                task.activity.startActivity(DeptListActivity.createIntent(task.activity.brief, false));
            }
        } else if ("paihao".equals(task.activity.entity.getDepartments().get(position))) {
            if (!task.activity.stub.isLoggedIn()) {
                task.activity.startActivityForResult(
                        LoginActivity.createIntent(), 1);
            } else {
                // Each signed-in branch passes the hospital id from brief under the extra name
                // "HospitalId".
                Intent intent = new Intent(task.activity, WaittingDiagnose.class);
                intent.putExtra("HospitalId", task.activity.brief.getHospId());
                task.activity.startActivity(intent);
            }
        } else if ("baogaodan".equals(task.activity.entity.getDepartments().get(position))) {
            if (!task.activity.stub.isLoggedIn()) {
                task.activity.startActivityForResult(
                        LoginActivity.createIntent(), 1);
            } else {
                Intent intent = new Intent(task.activity, GetReports.class);
                intent.putExtra("HospitalId", task.activity.brief.getHospId());
                task.activity.startActivity(intent);
            }
        } else if ("chufang".equals(task.activity.entity.getDepartments().get(position))) {
            if (!task.activity.stub.isLoggedIn()) {
                task.activity.startActivityForResult(
                        LoginActivity.createIntent(), 1);
            } else {
                Intent intent = new Intent(task.activity,QueryPrescriptionListActivity.class);
                intent.putExtra("HospitalId", task.activity.brief.getHospId());
                task.activity.startActivity(intent);
            }
        } else if ("daohang".equals(task.activity.entity.getDepartments().get(position))) {
            // Navigation is keyed by the entity's website value, not by brief's id.
            task.activity.startActivity(HospitalInnerNavigationActivity.createIntent(task.activity, task.activity.entity.getWebsite()));
        }  else if ("jianjie".equals(task.activity.entity.getDepartments().get(position))) {
            // The brief page receives the whole entity through HospitalBrief.createIntent.
            Intent intent = HospitalBrief.createIntent(task.activity, task.activity.entity);
            task.activity.startActivity(intent);
        }
    }
}
