package com.talvetor.guahao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A level bar: fills its width from the left in proportion to level / maxLevel (0 to 100).
 */
public class FillView extends View {
    private static final int MAX_LEVEL = 100;

    private final Paint paint = new Paint();
    private int level;

    public FillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x3300A0E9);
    }

    public int getMaxLevel() {
        return MAX_LEVEL;
    }

    /** Levels above the maximum fill the whole bar. */
    public void setLevel(int level) {
        this.level = Math.max(0, Math.min(level, MAX_LEVEL));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * level / (float) MAX_LEVEL, getHeight(), paint);
    }
}
