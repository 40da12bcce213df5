package com.talvetor.guahao;

import android.view.animation.Animation;

/**
 * When the logo animation ends, the splash handler starts loading the cities.
 */
class LogoAnimationListener implements Animation.AnimationListener {
    final WelcomeActivity activity;

    LogoAnimationListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.splashHandler.sendEmptyMessage(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
