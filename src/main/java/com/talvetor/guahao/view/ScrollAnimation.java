/*
 * Scrolls a ZoomImageView vertically by a fixed total offset over a set time, posting itself back
 * onto the view's handler each frame until the time is used up.
 */
package com.talvetor.guahao.view;

class ScrollAnimation implements Runnable {
    final ZoomImageView view;
    final float duration;
    final long startTime;
    final float scrollRate;

    ScrollAnimation(ZoomImageView view, float duration, long startTime,
            float scrollRate) {
        this.view = view;
        this.duration = duration;
        this.startTime = startTime;
        this.scrollRate = scrollRate;
    }

    public void run() {
        long t = System.currentTimeMillis();
        // Elapsed time is capped at duration, so the last frame lands exactly on the total; e.g.
        // rate -0.5 per ms over 200 ms ends at -100.
        float currentMs = Math.min(this.duration, (float) (t - this.startTime));

        // Only the difference from the offset already applied is translated, so per-frame steps
        // add up to the total.
        view.translateBy(0f, (scrollRate * currentMs)
                - view.lastScrollOffset);

        view.lastScrollOffset = (scrollRate * currentMs);
        if (currentMs < this.duration) {
            this.view.handler.post(this);
        }
    }
}
