/*
 * Tracks a vertical pull on the wrapped content with a small state machine. onInterceptTouchEvent
 * claims a move past the touch slop when the content cannot scroll further that way. onTouchEvent
 * then sizes the header or footer indicator to half the finger's travel. A release past
 * triggerHeight calls the matching listener and keeps the indicator shown until a complete call
 * sets the state back to idle. While a pull or refresh is running, no new pull can start.
 */
package com.talvetor.guahao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetor.plat.changzhou.R;

/**
 * Vertical container around one scrolling view (a list or a scroll view). Pulling down while the
 * content is at its top refreshes through the header listener; pulling up while it is at its end
 * loads more through the footer listener. The caller ends either with the matching complete call.
 */
public class PullToRefreshView extends LinearLayout {

    /**
     * Only IDLE lets a pull begin. The PULL states send touches to onTouchEvent's gesture
     * handling, and the REFRESHING states last until the matching complete call.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_HEADER = 1;
    private static final int STATE_PULL_FOOTER = 2;
    private static final int STATE_REFRESHING_HEADER = 3;
    private static final int STATE_REFRESHING_FOOTER = 4;

    /** The pulled distance is halved, so a pull feels heavier than a scroll. */
    private static final int RESISTANCE = 2;

    private final TextView headerView;
    private final TextView footerView;
    private final int touchSlop;
    /**
     * Release distance of 60 dp in pixels. At density 2 this is 120 px, so the finger must travel
     * 240 px because of RESISTANCE.
     */
    private final int triggerHeight;

    private PullToRefreshViewLoadListener headerListener;
    private PullToRefreshViewRefreshListener footerListener;

    private int state = STATE_IDLE;
    private float downY;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerView = createIndicator(context);
        footerView = createIndicator(context);
    }

    private TextView createIndicator(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after inflation, so the header sits above the inflated content and the footer
        // below it. Both start GONE with height 0.
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setOnHeaderRefreshListener(PullToRefreshViewLoadListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(PullToRefreshViewRefreshListener listener) {
        footerListener = listener;
    }

    /**
     * Ends a header refresh.
     */
    public void onHeaderRefreshComplete() {
        // The state check keeps a complete call from ending the other end's refresh. This
        // indicator is hidden either way.
        if (state == STATE_REFRESHING_HEADER) {
            state = STATE_IDLE;
        }
        hide(headerView);
    }

    /**
     * Ends a footer load.
     */
    public void onFooterRefreshComplete() {
        if (state == STATE_REFRESHING_FOOTER) {
            state = STATE_IDLE;
        }
        hide(footerView);
    }

    /**
     * Ends whichever refresh is running.
     */
    public void onRefreshComplete() {
        onHeaderRefreshComplete();
        onFooterRefreshComplete();
    }

    /**
     * Ends a footer pull that has nothing more to load.
     */
    public void stopFooterRefresh() {
        onFooterRefreshComplete();
    }

    private View getContent() {
        // The content is the first child that is neither indicator.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    private boolean isContentAtTop() {
        View content = getContent();
        // With no content child the container counts as at its top, so a pull can still start.
        return content == null || !content.canScrollVertically(-1);
    }

    private boolean isContentAtEnd() {
        View content = getContent();
        return content == null || !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a pull is claimed, later events of that gesture go straight to onTouchEvent. During
        // a refresh, children keep their touches.
        if (state != STATE_IDLE) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is the origin for both the slop test and the pull distance
                // measured in onTouchEvent.
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A downward move past the slop starts a header pull only when a header listener
                // is set and the content cannot scroll up. Returning true takes the rest of the
                // gesture from the child.
                if (dy > touchSlop && headerListener != null && isContentAtTop()) {
                    state = STATE_PULL_HEADER;
                    return true;
                }
                if (dy < -touchSlop && footerListener != null && isContentAtEnd()) {
                    state = STATE_PULL_FOOTER;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != STATE_PULL_HEADER && state != STATE_PULL_FOOTER) {
            return super.onTouchEvent(ev);
        }
        // A finger 251.6 px from downY becomes 251 by the cast, then 125 by integer halving.
        int distance = (int) Math.abs(ev.getY() - downY) / RESISTANCE;
        boolean header = state == STATE_PULL_HEADER;
        TextView indicator = header ? headerView : footerView;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (header) {
                    show(indicator, distance, distance >= triggerHeight
                            ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
                } else {
                    show(indicator, distance, distance >= triggerHeight
                            ? R.string.pull_to_load_release_label : R.string.pull_to_load_pull_label);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only the release position counts, so moving back above the line before lifting
                // cancels the pull.
                if (distance >= triggerHeight) {
                    if (header) {
                        state = STATE_REFRESHING_HEADER;
                        // The indicator stays at triggerHeight while the refresh runs. The state
                        // is set before the listener call, so a listener that completes at once
                        // returns it to idle.
                        show(indicator, triggerHeight, R.string.pull_to_refresh_refreshing_label);
                        headerListener.onViewLoad(this);
                    } else {
                        state = STATE_REFRESHING_FOOTER;
                        show(indicator, triggerHeight, R.string.load_more_loading);
                        footerListener.onViewRefresh(this);
                    }
                } else {
                    state = STATE_IDLE;
                    hide(indicator);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                state = STATE_IDLE;
                hide(indicator);
                break;
            default:
                break;
        }
        return true;
    }

    private void show(TextView indicator, int height, int textId) {
        indicator.setText(textId);
        indicator.setVisibility(View.VISIBLE);
        // Changing the layout params makes the LinearLayout lay the indicator out again at the
        // pulled height.
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.height = height;
        indicator.setLayoutParams(params);
    }

    private void hide(TextView indicator) {
        indicator.setVisibility(View.GONE);
    }
}
