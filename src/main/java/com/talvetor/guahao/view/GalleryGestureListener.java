/*
 * Gesture callbacks for MyGallery. A double tap toggles the selected ZoomImageView between its
 * base scale rate and its maximum zoom, centred on the screen. A confirmed single tap is passed to
 * the gallery's item click listener with the selected position. The zoomed view is stored on the
 * gallery, where the touch listener also writes it.
 */
package com.talvetor.guahao.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MyGallery gallery;

    public GalleryGestureListener(MyGallery recordGallery) {
        gallery = recordGallery;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        View current = gallery.getSelectedView();
        if (current instanceof ZoomImageView) {
            gallery.zoomView = (ZoomImageView) current;
            // Any scale above the base rate zooms back out to it; at or below it, the view zooms
            // in to the maximum, both with a duration argument of 200.
            if (gallery.zoomView.getScale() > gallery.zoomView.getScaleRate()) {
                gallery.zoomView
                        .animatedZoomTo(gallery.zoomView.getScaleRate(),
                                gallery.zoomView.getScreenWidth() / 2,
                                gallery.zoomView.getScreenHeight() / 2,
                                200);
            } else {
                gallery.zoomView.animatedZoomTo(gallery.zoomView.getMaxZoom(),
                        gallery.zoomView.getScreenWidth() / 2,
                        gallery.zoomView.getScreenHeight() / 2,
                        200);
            }
        }
        // True is returned even when the selected view is not zoomable, so every double tap is
        // consumed.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (gallery.itemClickListener != null) {
            gallery.itemClickListener.onClick(gallery.getSelectedView(),
                    gallery.getSelectedItemPosition());
        }
        return false;
    }
}
