/*
 * Animates a ZoomImageView's scale linearly from startScale, zooming about a fixed focus point and
 * reposting itself on the view's handler until duration has passed.
 */
package com.talvetor.guahao.view;

class ZoomAnimation implements Runnable {
    final ZoomImageView view;
    final float duration;
    final long startTime;
    final float startScale;
    final float scaleDelta;
    final float focusX;
    final float focusY;

    ZoomAnimation(ZoomImageView view, float duration, long startTime,
            float startScale, float scaleDelta, float focusX, float focusY) {
        this.view = view;
        this.duration = duration;
        this.startTime = startTime;
        this.startScale = startScale;
        this.scaleDelta = scaleDelta;
        this.focusX = focusX;
        this.focusY = focusY;
    }

    public void run() {
        long t = System.currentTimeMillis();
        // Capping elapsed time at duration makes the final frame hit startScale plus the full
        // change.
        float currentMs = Math.min(this.duration, (float) (t - this.startTime));
        // scaleDelta is scale change per millisecond; e.g. 1.6 to 4.8 over 200 ms gives 0.016, so
        // at 100 ms the scale is 3.2.
        float newScale = this.startScale + (this.scaleDelta * currentMs);
        this.view.zoomTo(newScale, this.focusX, this.focusY);

        if (currentMs < this.duration) {
            this.view.handler.post(this);
        }
    }

}
