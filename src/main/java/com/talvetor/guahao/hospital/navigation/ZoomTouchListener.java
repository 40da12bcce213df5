/*
 * Turns two-finger moves into zoomTo calls on the gallery's selected ZoomImageView. The new scale
 * is the scale recorded at touch-down times the ratio of current to initial finger distance. It
 * always returns false, so the gallery still receives the events.
 */
package com.talvetor.guahao.hospital.navigation;

import android.view.MotionEvent;
import android.view.View;

class ZoomTouchListener
        implements android.view.View.OnTouchListener {

    float startDistance;
    float startScale;
    final MyGallery gallery;

    ZoomTouchListener(MyGallery mygallery) {
        gallery = mygallery;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        // The view passed in is replaced by the gallery's selected view, so the pinch acts on the
        // page being shown.
        view = gallery.getSelectedView();
        if (view instanceof ZoomImageView) {
            gallery.currentImageView = (ZoomImageView) view;
            // Action 0 is ACTION_DOWN: the distance baseline is cleared and the current scale
            // recorded.
            if (motionevent.getAction() == 0) {
                startDistance = 0.0F;
                startScale = gallery.currentImageView.getScale();
            }
            // Action 2 is ACTION_MOVE; moves with any other pointer count are ignored.
            if (motionevent.getAction() == 2 && motionevent.getPointerCount() == 2) {
                float f = motionevent.getX(0) - motionevent.getX(1);
                float f1 = motionevent.getY(0) - motionevent.getY(1);
                float distance = (float) Math.sqrt(f * f + f1 * f1);
                // The first two-finger move only sets the baseline distance.
                if (startDistance == 0.0F) {
                    startDistance = distance;
                } else {
                    // With a baseline of 200 px, a current distance of 300 px and a start scale of
                    // 2.0, this requests 3.0, which zoomTo then clamps.
                    float f2 = distance / startDistance;
                    // f + x1 and f1 + y1 give the first pointer's position
                    gallery.currentImageView.zoomTo(f2 * startScale, f + motionevent.getX(1), f1 + motionevent.getY(1));
                }
            }
        }
        return false;
    }
}
