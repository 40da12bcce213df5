package com.talvetor.guahao.intelligentDiagnose;

import android.view.animation.Animation;

/**
 * This class listens for the end of the first half of the animation.
 * It then posts the second half of the rotation and switches the image
 * while the container is tilted 90 degrees and thus invisible.
 *
 */
final class FlipAnimationListener implements Animation.AnimationListener {
    final OrganImageFragment fragment;

	FlipAnimationListener(OrganImageFragment organImageFragment) {
		this.fragment = organImageFragment;
	}


	@Override
	public void onAnimationStart(Animation animation) {
	}


	/**
	 * Posting runs the second half after this callback returns, rather than starting a new
	 * animation from inside it.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		// post a runnable to the container to start the
	    // second half of the animation.
		fragment.mOrganImage.post(new FlipStartRunnable(fragment));
		// isFaceing flips at every half-way point, so each full flip alternates the side.
		// manToWoman runs after the toggle.
		fragment.isFaceing = !fragment.isFaceing;
		fragment.manToWoman();
	}


	@Override
	public void onAnimationRepeat(Animation animation) {
		//no-op
	}
}
