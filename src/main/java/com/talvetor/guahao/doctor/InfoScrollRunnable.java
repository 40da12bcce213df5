/*
 * Scrolls the doctor info scroll view down by 80 pixels from its current position when run.
 */
package com.talvetor.guahao.doctor;

class InfoScrollRunnable implements Runnable{
    final DoctorInfoFragment fragment;

    InfoScrollRunnable(DoctorInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.doctorInfoScrollView.scrollBy(0, 80);
    }
}
