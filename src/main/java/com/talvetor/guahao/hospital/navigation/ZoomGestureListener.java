/*
 * Handles double taps and confirmed single taps on MyGallery. A double tap toggles the selected
 * ZoomImageView between its fit scale and its maximum with a 200 ms animation about the screen
 * center; a single tap is forwarded to the gallery's click listener.
 */
package com.talvetor.guahao.hospital.navigation;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {

    final MyGallery gallery;

    ZoomGestureListener(MyGallery mygallery) {
        gallery = mygallery;
    }

    public boolean onDoubleTap(MotionEvent motionevent) {
        View selectedView = gallery.getSelectedView();
        if (selectedView instanceof ZoomImageView) {
            gallery.currentImageView = (ZoomImageView) selectedView;
            // Any scale above the fit scale counts as zoomed in, so the view zooms back out;
            // otherwise it zooms to maxZoom.
            if (gallery.currentImageView.getScale() > gallery.currentImageView.getScaleRate()) {
                // The pivot uses integer division, so a width of 1081 gives a pivot of 540.
                gallery.currentImageView.animateZoom(gallery.currentImageView.getScaleRate(), gallery.currentImageView.getScreenWidth() / 2, gallery.currentImageView.getScreenHeight() / 2, 200F);
            } else {
                gallery.currentImageView.animateZoom(gallery.currentImageView.getMaxZoom(), gallery.currentImageView.getScreenWidth() / 2, gallery.currentImageView.getScreenHeight() / 2, 200F);
            }
        }
        return true;
    }

    public boolean onSingleTapConfirmed(MotionEvent motionevent) {
        // The listener gets the selected view and position, not the tapped point; returning false
        // leaves the tap unconsumed.
        if (gallery.clickListener != null) {
            gallery.clickListener.onClick(gallery.getSelectedView(), gallery.getSelectedItemPosition());
        }
        return false;
    }
}
