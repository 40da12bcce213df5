/*
 * Animates a vertical scroll of a ZoomImageView, moving it scrollSpeed times the elapsed
 * milliseconds and reposting itself on the view's handler until duration passes.
 */
package com.talvetor.guahao.hospital.navigation;

class ScrollAnimationRunnable implements Runnable {

    final ZoomImageView view;
    final float duration;
    final long startTime;
    final float scrollSpeed;

    ScrollAnimationRunnable(ZoomImageView zoomimageview, float f, long l, float f1) {
        view = zoomimageview;
        duration = f;
        startTime = l;
        scrollSpeed = f1;
    }

    public void run() {
        long l = System.currentTimeMillis();
        float f = Math.min(duration, l - startTime);
        // Only the difference from lastScrollY is applied: at 2 px/ms, 50 ms gives 100 in total,
        // so a previous offset of 60 leaves 40 to move.
        view.translateBy(0.0F, f * scrollSpeed - view.lastScrollY);
        view.lastScrollY = f * scrollSpeed;
        if (f < duration) {
            view.handler.post(this);
        }
    }
}
