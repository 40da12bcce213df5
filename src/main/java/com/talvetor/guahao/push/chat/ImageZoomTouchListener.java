/*
 * Pinch-zooms a ZoomImageView. Touch-down records the image's scale. The first two-finger move
 * records the finger distance, and each later move scales the image by how that distance changed.
 */
package com.talvetor.guahao.push.chat;

import android.view.MotionEvent;
import android.view.View;

import com.talvetor.guahao.view.ZoomImageView;

class ImageZoomTouchListener implements View.OnTouchListener {
  float startDistance;
  float startScale;
  final ImagePreview preview;

  ImageZoomTouchListener(ImagePreview preview) {
    this.preview = preview;
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    ZoomImageView imageView = (ZoomImageView) view;

    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
      // A 0 distance marks that the next two-finger move sets a new baseline.
      startDistance = 0;
      startScale = imageView.getScale();
    }

    if (motionEvent.getAction() == MotionEvent.ACTION_MOVE
            && motionEvent.getPointerCount() == 2) {
      float dx = motionEvent.getX(0) - motionEvent.getX(1);
      float dy = motionEvent.getY(0) - motionEvent.getY(1);
      float distance = (float) Math.sqrt(dx * dx + dy * dy);

      if (this.startDistance == 0) {
        startDistance = distance;
      } else {
        // Example: baseline 100 px, now 150 px, start scale 2 gives zoom 3. The focus, dx plus the
        // second finger's position, is the first finger's point.
        imageView.zoomTo(distance / startDistance * startScale,
                dx + motionEvent.getX(1),
                dy + motionEvent.getY(1));
      }
    }
    // Returns false so the view and its parents still receive the events.
    return false;
  }
}
