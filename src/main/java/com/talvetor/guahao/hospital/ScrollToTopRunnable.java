/*
 * Runnable posted to the fragment's fatherView; it calls fullScroll on that same view with
 * direction value 33.
 */
package com.talvetor.guahao.hospital;

class ScrollToTopRunnable implements Runnable {
    final HospitalHomeFragment fragment;

    ScrollToTopRunnable(final HospitalHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.fatherView.fullScroll(33);
    }
}
