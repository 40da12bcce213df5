/*
 * Finishes PopupPhotoActivity in onAnimationEnd, so the screen closes only after the animation has
 * played; start and repeat events are ignored.
 */
package com.talvetor.guahao.consult;

import android.view.animation.Animation;

/**
 * Closes the popup once its slide-out animation has finished.
 */
class PopupAnimationListener implements Animation.AnimationListener {
	final PopupPhotoActivity activity;

	PopupAnimationListener(PopupPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.finish();
	}
}
