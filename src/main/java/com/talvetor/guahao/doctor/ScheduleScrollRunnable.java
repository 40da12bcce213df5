/*
 * Scrolls the fragment's schedule view 80 pixels further down each time it runs.
 */
package com.talvetor.guahao.doctor;

class ScheduleScrollRunnable implements Runnable {

    final DoctorScheduleFragment fragment;
    
    ScheduleScrollRunnable(DoctorScheduleFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        fragment.scheduleScroll.scrollBy(0, 80);
    }
}
