/*
 * Gesture listener for PagerScrollView whose onScroll reports whether a scroll is mainly vertical.
 */
package com.talvetor.guahao.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PagerScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

    final PagerScrollView scrollView;

    PagerScrollGestureListener(PagerScrollView pagerScrollView) {
        scrollView = pagerScrollView;
    }

    /**
     * 对于滑动事件的识别逻辑：如果竖直方向滑动距离大于水平方向，就认为事件为竖直滑动， 否则为水平滑动
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // Equal distances count as vertical; for example, dx 10 and dy 10 return true, while dx 12
        // and dy 5 return false.
        return (Math.abs(distanceY) >= Math.abs(distanceX));
    }

}
