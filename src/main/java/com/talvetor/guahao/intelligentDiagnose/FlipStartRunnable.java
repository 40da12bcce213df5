package com.talvetor.guahao.intelligentDiagnose;

import android.view.animation.DecelerateInterpolator;

/**
 * This runnable starts the second half of the flip, rotating the image
 * from -90 degrees back to 0. It is posted from the onAnimationEnd method
 * of the AnimationListener, so that it is triggered after the first half
 * of the rotation is executed.
 */
  final class FlipStartRunnable implements Runnable {
    final OrganImageFragment fragment;
    FlipStartRunnable(OrganImageFragment organImageFragment) {
		this.fragment = organImageFragment;
	}
    @Override
    public void run() {
      // create a new 3D rotation around the center of the image
    	 final float centerX = fragment.mOrganImage.getWidth() / 2.0f;
        final float centerY = fragment.mOrganImage.getHeight() / 2.0f;
      fragment.mOrganImage.requestFocus();
      Rotate3dAnimation rotation =
        new Rotate3dAnimation(
          -90, 0, centerX, centerY, 0.0f, false);
      // The second half takes 500 ms and slows down at the end. fillAfter keeps the image at 0
      // degrees once it stops.
      rotation.setDuration(500);
      rotation.setFillAfter(true);
      rotation.setInterpolator(new DecelerateInterpolator());

      fragment.mOrganImage.startAnimation(rotation);
    }
  }
