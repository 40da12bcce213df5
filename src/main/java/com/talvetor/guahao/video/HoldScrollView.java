/*
 * A ScrollView that switches which of two views set through setHoldViews is visible as its content
 * scrolls. Until setHoldViews is called, scrolling changes nothing. On a scroll, the top view's
 * screen Y is recorded as an anchor. Then, whenever the bottom view moves above that anchor, the
 * top view is shown and the bottom view hidden; otherwise the reverse.
 */
package com.talvetor.guahao.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class HoldScrollView extends ScrollView {

    private View topView;
    private View bottomView;
    /**
     * A value of 0 means no anchor is set yet, so the anchor is sampled again while the top view
     * sits at screen Y 0.
     */
    private int anchorY = 0;

    public HoldScrollView(Context context) {
        super(context);
    }

    public HoldScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HoldScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHoldViews(View top, View bottom) {
        topView = top;
        bottomView = bottom;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != topView && anchorY == 0) {
            int[] loc = new int[2];
            topView.getLocationOnScreen(loc);
            anchorY = loc[1];
        }
        if (null != topView && null != bottomView) {
            int[] loc = new int[2];
            bottomView.getLocationOnScreen(loc);
            if (anchorY > loc[1]) {
                topView.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the hidden view's space, so swapping the two
                // views does not shift the layout while scrolling.
                bottomView.setVisibility(View.INVISIBLE);
            } else {
                bottomView.setVisibility(View.VISIBLE);
                topView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
