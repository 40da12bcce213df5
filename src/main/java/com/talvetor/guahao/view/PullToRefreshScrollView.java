package com.talvetor.guahao.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * PullToRefreshView around a scroll view, whose listeners are told the scroll view that was
 * pulled.
 */
public class PullToRefreshScrollView extends PullToRefreshView {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeaderRefreshListener(final PullToRefreshScrollViewLoadListener listener) {
        setOnHeaderRefreshListener(new PullToRefreshViewLoadListener() {
            @Override
            public void onViewLoad(PullToRefreshView view) {
                listener.onScrollViewLoad(PullToRefreshScrollView.this);
            }
        });
    }
}
