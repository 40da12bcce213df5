/*
 * Fetches a doctor's details from a URL through DoctorDetailTask. On success it opens
 * DoctorHomeActivity from MyConsultationActivity, using the doctor's specialty, name and title.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.talvetor.guahao.doctor.DoctorHomeActivity;
import com.talvetor.guahao.server.entity.DoctorDetailEntity;
import com.talvetor.guahao.upload.DoctorDetailTask;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

class DoctorDetailTask2 extends DoctorDetailTask {
    final MyConsultationActivity consultActivity;

    protected DoctorDetailTask2(MyConsultationActivity activity, Activity context,
                                String url) {
        super(context, url);
        consultActivity = activity;
    }

    @Override
    protected void onSuccess(Object t) throws PackageManager.NameNotFoundException {
        // The loaded result is cast to DoctorDetailEntity. Any other type throws
        // ClassCastException.
        onDoctorLoaded((DoctorDetailEntity) t);
    }

    protected void onDoctorLoaded(DoctorDetailEntity doctor)
            throws PackageManager.NameNotFoundException {
        // The parent's success handling runs first, before any toast or navigation.
        super.onSuccess(doctor);
        // A null doctor ends here silently, with no toast and no navigation.
        if (doctor != null) {
            String department = doctor.getSpecialty();
            String name = doctor.getName();
            String title = doctor.getTitle();

            // A null, empty or whitespace-only name counts as "not found" and shows a toast.
            // Department and title are passed on unchecked, even if null.
            if (name == null || name.trim().length() == 0) {
                ToastUtils.showToastRes(consultActivity, R.string.doctor_not_found);
            } else {
                Intent intent = DoctorHomeActivity.createIntentForHospitalExpert(department, name, title);
                consultActivity.startActivity(intent);
            }
        }
    }

    @Override
    protected void onException(Exception exception) {
        // Adds nothing to the parent's exception handling.
        super.onException(exception);
    }
}
