/*
 * Page-change listener that a WrapContentHeightViewPager installs on itself. It relays every event
 * to the listener the caller set and adds its own behaviour. On page select it requests a new
 * layout so the height follows the new page. While a pager with more than one page is dragged, it
 * stops the parent from intercepting touches.
 */
package com.talvetor.guahao.view;

import android.support.v4.view.ViewPager;

class PagerChangeForwarder implements ViewPager.OnPageChangeListener {

    final WrapContentHeightViewPager pager;

    PagerChangeForwarder(WrapContentHeightViewPager wrapContentHeightViewPager) {
        pager = wrapContentHeightViewPager;
    }

    @Override
    public void onPageSelected(int position) {
        pager.requestLayout();
        if (pager.pageListener != null) {
            pager.pageListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (pager.pageListener != null) {
            pager.pageListener.onPageScrolled(arg0, arg1, arg2);
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        if (pager.pageListener != null) {
            pager.pageListener.onPageScrollStateChanged(arg0);
        }
        if (pager.getAdapter() != null && pager.getAdapter().getCount() > 1) {
            // State 1 is ViewPager's dragging state; any other state lets the parent intercept
            // again.
            if (arg0 == 1) { // viewPager在滚动
                pager.getParent().requestDisallowInterceptTouchEvent(true);// 通知其父控件不要拦截消息
            } else {
                pager.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

    }

}
