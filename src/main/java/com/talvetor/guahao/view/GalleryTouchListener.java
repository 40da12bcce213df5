/*
 * Implements two-finger pinch zoom on the gallery's selected ZoomImageView, scaling relative to
 * the scale it had at touch-down. It returns false on every path, so the gallery still receives
 * the touches.
 */
package com.talvetor.guahao.view;

import android.view.MotionEvent;
import android.view.View;

class GalleryTouchListener implements View.OnTouchListener {
    final MyGallery gallery;
    /**
     * Finger spacing at the first two-pointer move of the gesture; 0 means not yet captured.
     */
    float startDistance;
    /**
     * Scale of the zoom view when the first finger went down.
     */
    float startScale;

    GalleryTouchListener(MyGallery recordGallery) {
        gallery = recordGallery;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View selected = gallery.getSelectedView();
        if (selected instanceof ZoomImageView) {
            gallery.zoomView = (ZoomImageView) selected;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startDistance = 0;
                startScale = gallery.zoomView.getScale();
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (event.getPointerCount() == 2) {
                    float xx = event.getX(0) - event.getX(1);
                    float yy = event.getY(0) - event.getY(1);
                    float newDistance = (float) Math.sqrt(xx * xx + yy * yy);
                    if (startDistance == 0) {
                        startDistance = newDistance;
                    } else {
                        // Ratio of current to initial spacing; for example, a start of 200, a
                        // current 300 and a start scale of 1.0 give zoomTo(1.5).
                        float rate = newDistance / startDistance;
                        // The pivot xx + x1 equals pointer 0's x, and yy + y1 equals its y, so
                        // zooming centres on the first finger.
                        gallery.zoomView.zoomTo(startScale * rate, xx
                                        + event.getX(1), yy
                                        + event.getY(1)
                        );
                    }
                }
            }
        }
        return false;
    }
}
