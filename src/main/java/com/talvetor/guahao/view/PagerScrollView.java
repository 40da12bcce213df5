package com.talvetor.guahao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that can hold a ViewPager: it takes a touch only when it moves more vertically than
 * horizontally (PagerScrollGestureListener), leaving sideways swipes to the pager.
 */
public class PagerScrollView extends ScrollView {
    private final GestureDetector gestureDetector;

    public PagerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new PagerScrollGestureListener(this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean vertical = gestureDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev) && vertical;
    }
}
