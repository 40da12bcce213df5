/*
 * Animates zoom linearly. Each run computes startScale plus scalePerMs times the elapsed
 * milliseconds, calls zoomTo about the fixed pivot, and reposts itself until duration is reached.
 */
package com.talvetor.guahao.hospital.navigation;

class ZoomAnimationRunnable implements Runnable {

    final float duration;
    final long startTime;
    final float startScale;
    final float scalePerMs;
    final float pivotX;
    final float pivotY;
    final ZoomImageView view;

    ZoomAnimationRunnable(ZoomImageView zoomimageview, float f, long l, float f1, float f2, float f3, float f4) {
        view = zoomimageview;
        duration = f;
        startTime = l;
        startScale = f1;
        scalePerMs = f2;
        pivotX = f3;
        pivotY = f4;
    }

    public void run() {
        long l = System.currentTimeMillis();
        // Capping elapsed time at duration makes the last frame request exactly the target scale
        // from which animateZoom derived scalePerMs.
        float f = Math.min(duration, l - startTime);
        float f2 = startScale;
        float f1 = scalePerMs;
        view.zoomTo(f1 * f + f2, pivotX, pivotY);
        if (f < duration) {
            view.handler.post(this);
        }
    }
}
