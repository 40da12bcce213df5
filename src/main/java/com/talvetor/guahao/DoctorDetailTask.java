/*
 * Extends the upload package's DoctorDetailTask so that, once a doctor's details load,
 * FindDoctorActivity opens that doctor's home screen. onSuccess casts the result and passes it to
 * openDoctorHome. openDoctorHome needs a non-blank name: a blank or null name shows a not-found
 * toast, and a null entity does nothing.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.talvetor.guahao.doctor.DoctorHomeActivity;
import com.talvetor.guahao.server.entity.DoctorDetailEntity;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

class DoctorDetailTask extends com.talvetor.guahao.upload.DoctorDetailTask {
    /**
     * Activity that starts the doctor screen and shows the toast; the constructor's other activity
     * and string go to the base class.
     */
    final FindDoctorActivity findDoctorActivity;

    protected DoctorDetailTask(FindDoctorActivity activity, Activity activity1, String s) {
        super(activity1, s);
        findDoctorActivity = activity;
    }

    protected void openDoctorHome(DoctorDetailEntity detail) throws PackageManager.NameNotFoundException {
        super.onSuccess(detail);
        if (detail != null) {
            String specialty = detail.getSpecialty();
            String name = detail.getName();
            String title = detail.getTitle();
            // trim makes a name made only of whitespace count as missing.
            if (name != null && name.trim().length() != 0) {
                Intent intent = DoctorHomeActivity.createIntentForHospitalExpert(specialty, name, title);
                findDoctorActivity.startActivity(intent);
            } else {
                ToastUtils.showToastRes(findDoctorActivity, R.string.doctor_not_found);
            }
        }
    }

    @Override
    protected void onException(Exception e) {
        // Adds nothing to the base class handling.
        super.onException(e);
    }

    @Override
    protected void onSuccess(Object object) throws PackageManager.NameNotFoundException {
        openDoctorHome((DoctorDetailEntity) object);
    }
}
