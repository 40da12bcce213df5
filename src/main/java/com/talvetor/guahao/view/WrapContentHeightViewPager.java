/*
 * ViewPager that sizes its height to the current page. Each child is measured with unlimited
 * height, and the current item's height plus padding becomes an exact height spec. It installs its
 * own forwarder as page-change listener and keeps the caller's listener in a field. As a result,
 * setOnPageChangeListener stores the caller's listener rather than replacing the internal one.
 */
package com.talvetor.guahao.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

// 解决viewPager的高度固定的问题
public class WrapContentHeightViewPager extends ViewPager {
    ViewPager.OnPageChangeListener pageListener = null;

    public WrapContentHeightViewPager(Context context) {
        super(context);
        initPageListener();
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPageListener();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            // Only the child at index getCurrentItem sets the height; with no children the height
            // is just the padding.
            if (i == getCurrentItem())
                height = h;
        }
        int measureSpec = MeasureSpec.makeMeasureSpec(
                getPaddingTop() + getPaddingBottom() + height,
                MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, measureSpec);
    }

    private void initPageListener() {
        // Calling super keeps the override below from capturing the forwarder itself.
        super.setOnPageChangeListener(new PagerChangeForwarder(this));
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

}
