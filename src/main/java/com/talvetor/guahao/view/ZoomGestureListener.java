/*
 * Handles double taps on a ZoomImageView by toggling between the fit-to-screen scale and the
 * maximum zoom, animated over 200 ms around the screen centre.
 */
package com.talvetor.guahao.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ZoomImageView view;

    public ZoomGestureListener(ZoomImageView view) {
        this.view = view;
    }

    public boolean onDoubleTap(MotionEvent event) {
        // Any scale above the fit scale counts as zoomed in and zooms back out; at or below it
        // zooms in to maxZoom.
        if (view.getScale() > view.getScaleRate()) {
            view.animatedZoomTo(view.getScaleRate(), view.getScreenWidth() / 2,
                    view.getScreenHeight() / 2, 200);
        } else {
            view.animatedZoomTo(view.getMaxZoom(), view.getScreenWidth() / 2,
                    view.getScreenHeight() / 2, 200);
        }
        return true;
    }

    public boolean onSingleTapConfirmed(MotionEvent event) {
        // Returning false leaves single taps unconsumed.
        return false;
    }
}
