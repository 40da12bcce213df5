/*
 * Stand-in for FlowLayout of org.apmem.tools:layouts (Maven Central serves it only as an AAR, which
 * cannot go on the class path). Lays its children out left to right, starting a new line when the
 * next child no longer fits, and shows at most maxLines lines (children beyond them are not laid out).
 */
package org.apmem.tools.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Places visible children left to right in rows, starting a new row when a child would pass the
 * right padding edge, unless it would be the first on its row. onMeasure and onLayout run the same
 * wrap test, so the measured height covers the rows laid out. Children beyond row maxLines are
 * laid out at zero size. Child margins and gravity are not applied.
 */
public class FlowLayout extends ViewGroup {
    private int maxLines = Integer.MAX_VALUE;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lines = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (lines == 0 || (!unbounded && lineWidth + w > maxWidth && lineWidth > 0)) {
                if (lines == maxLines) {
                    break;
                }
                height += lineHeight;
                lines++;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        height += lineHeight;
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lines = 1;
        int lineHeight = 0;
        boolean full = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            if (full || (x + w > maxRight && x > getPaddingLeft())) {
                if (full || lines == maxLines) {
                    full = true;
                    child.layout(0, 0, 0, 0);
                    continue;
                }
                lines++;
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
