/*
 * Applies the same two-line check as FeatureLineCheck to the doctor introduction and its info
 * button. Text over two lines is collapsed to two and the button is shown.
 */
package com.talvetor.guahao.doctor;

import android.view.View;

class IntroductionLineCheck implements Runnable {
    final DoctorInfoFragment fragment;

    IntroductionLineCheck(DoctorInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.doctorIntroduction.getLineCount() <= 2) {
            fragment.doctorInfoBtn.setVisibility(View.GONE);
        } else {
            fragment.doctorIntroduction.setMaxLines(2);
            fragment.doctorInfoBtn.setVisibility(View.VISIBLE);
        }
    }
}
