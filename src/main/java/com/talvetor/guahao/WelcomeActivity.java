/*
 * Splash screen that adds the app-name logo to the root layout on creation and animates it in.
 * showLogoAnimation sizes the movement from the display height and hands completion to
 * LogoAnimationListener.
 */
package com.talvetor.guahao;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvetor.plat.changzhou.R;

public class WelcomeActivity extends GuahaoMainActivity {

    int splashDelay = 900;
    Handler splashHandler = new WelcomeHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.gh_activity_welcome);
        showLogoAnimation();

    }

    private void showLogoAnimation() {

        /** 获得当前屏幕的尺寸*/
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int px = dm.widthPixels;
        int py = dm.heightPixels;

        RelativeLayout parentLayout = (RelativeLayout) findViewById(R.id.rl_parent);
        RelativeLayout.LayoutParams ns = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The logo is created in code with match-parent width and wrap-content height, then
        // appended as the last child of rl_parent.
        ImageView deplaylogo = new ImageView(this);
        deplaylogo.setImageResource(R.drawable.icon_appname);
        deplaylogo.setLayoutParams(ns);

        parentLayout.addView(deplaylogo);

        Animation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1500);
        alphaAnimation.setFillAfter(true);
        // Moves the logo up by a fifth of the screen height with no horizontal shift; on a screen
        // 1920 pixels high it goes from a y offset of 1152 to 768.
        TranslateAnimation translateanimation = new TranslateAnimation(px * 0.0f,
                px * 0.0f, py * 0.6f, py * 0.4f);
        translateanimation.setDuration(1500);
        translateanimation.setFillAfter(true);
        // false lets each child keep its own interpolator. Fill-after keeps the logo fully opaque
        // at its final position once the 1500 ms run ends.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(alphaAnimation);
        set.setFillAfter(true);
        set.addAnimation(translateanimation);
        deplaylogo.startAnimation(set);
        set.setAnimationListener(new LogoAnimationListener(this));

    }

}
