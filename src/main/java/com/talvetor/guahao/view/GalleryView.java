/*
 * Turns each fling into one arrow-key step, so a swipe moves the gallery by one item whatever its
 * speed.
 */
package com.talvetor.guahao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery that moves one item per fling, however fast the fling is.
 */
public class GalleryView extends Gallery {

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A swipe to the right (e2 right of e1) presses left, showing the previous item.
        // Velocities are ignored, and returning true consumes the fling.
        onKeyDown(e2.getX() > e1.getX() ? android.view.KeyEvent.KEYCODE_DPAD_LEFT
                : android.view.KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }
}
