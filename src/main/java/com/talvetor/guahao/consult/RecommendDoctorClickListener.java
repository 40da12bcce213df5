/*
 * Opens the screen built by DoctorHomeActivity.createIntentForExpertSchedule from the bound
 * doctor's name and the fixed argument 2, started through the fragment.
 */
package com.talvetor.guahao.consult;

import android.content.Intent;
import android.view.View;

import com.talvetor.guahao.doctor.DoctorHomeActivity;

class RecommendDoctorClickListener implements View.OnClickListener {
    final ConsultHomeFragment2 fragment;
    private RecommendDoctor doctor;

    public RecommendDoctorClickListener(ConsultHomeFragment2 f, RecommendDoctor doctor) {
        fragment = f;
        this.doctor = doctor;
    }

    @Override
    public void onClick(View v) {
        Intent intent = DoctorHomeActivity.createIntentForExpertSchedule(doctor.getName(), 2);
        fragment.startActivity(intent);
    }
}
