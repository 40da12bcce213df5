package com.talvetor.guahao.reports;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the panel slide: after sliding down the static panel (with the up button) is shown; after
 * sliding back up the animated copy is hidden and the down button returns.
 */
class SlideAnimationListener implements Animation.AnimationListener {
    final ReportDetailActivity activity;

    SlideAnimationListener(ReportDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.isExpanded) {
            activity.hideLayout.setVisibility(View.VISIBLE);
        } else {
            activity.hideLayoutAni.setVisibility(View.GONE);
            activity.slippageDownBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
