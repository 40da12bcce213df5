package com.talvetor.guahao.consult.before;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the bottom row once it has slid out, then re-enables both plus buttons.
 */
class HideAnimationListener implements Animation.AnimationListener {
	final BeforeChatReplyLayout layout;

	HideAnimationListener(BeforeChatReplyLayout layout) {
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
		layout.bottomLayout.setVisibility(View.GONE);
		layout.imageButton.setEnabled(true);
		layout.imageButton2.setEnabled(true);
	}
}
