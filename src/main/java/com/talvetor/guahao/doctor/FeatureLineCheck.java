/*
 * Collapses the doctor feature text to two lines and shows its expand button when the text needs
 * more than two; otherwise it hides the button.
 */
package com.talvetor.guahao.doctor;

import android.view.View;

class FeatureLineCheck implements Runnable{
    final DoctorInfoFragment fragment;

    FeatureLineCheck(DoctorInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // getLineCount is 0 until the TextView has been laid out, so this must run after layout.
        if (fragment.doctorFeature.getLineCount() <= 2) {
            fragment.doctorFeatureBtn.setVisibility(View.GONE);
        } else {
            fragment.doctorFeature.setMaxLines(2);
            fragment.doctorFeatureBtn.setVisibility(View.VISIBLE);
        }
    }
}
