/*
 * Opens the expert schedule screen for a recommended doctor shown on HomeCZFragment. The doctor is
 * identified by name alone, and the intent factory's second argument is always 0.
 */
package com.talvetor.guahao;

import android.content.Intent;
import android.view.View;

import com.talvetor.guahao.consult.RecommendDoctor;
import com.talvetor.guahao.doctor.DoctorHomeActivity;

class RecommendDoctorClickListener implements View.OnClickListener {
    final HomeCZFragment fragment;
    private RecommendDoctor doctor;

    public RecommendDoctorClickListener(HomeCZFragment fragment2, RecommendDoctor recommendDoctor) {
        super();
        fragment = fragment2;
        doctor = recommendDoctor;
    }

    @Override
    public void onClick(View view) {
        int i = 0;
        Intent intent = DoctorHomeActivity.createIntentForExpertSchedule(doctor.getName(), i);
        fragment.startActivity(intent);
    }
}
