/*
 * Turns both plus buttons of BeforeChatReplyLayout back on when an animation ends, so they can be
 * pressed again only after it finishes. Unlike HideAnimationListener, it leaves the bottom row's
 * visibility alone.
 */
package com.talvetor.guahao.consult.before;

import android.view.animation.Animation;

/**
 * Re-enables both plus buttons once the bottom row has slid in.
 */
class ShowAnimationListener implements Animation.AnimationListener {
	final BeforeChatReplyLayout layout;

	ShowAnimationListener(BeforeChatReplyLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		layout.imageButton.setEnabled(true);
		layout.imageButton2.setEnabled(true);
	}
}
