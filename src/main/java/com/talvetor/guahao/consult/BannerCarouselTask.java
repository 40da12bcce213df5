package com.talvetor.guahao.consult;

class BannerCarouselTask implements Runnable {
    final ConsultHomeFragment2 fragment;

    BannerCarouselTask(ConsultHomeFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if(fragment.mPosition + 1 > 0);
        // key code 22 (DPAD right) moves the banner to the next item
        fragment.advertisementVp.onKeyDown(22, null);
        // Reposts itself, so the banner keeps advancing every CAROUSEL_TIME until removed from
        // mHandler.
        fragment.mHandler.postDelayed(this, fragment.CAROUSEL_TIME);
    }
}
