package com.talvetor.guahao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The sound-wave mark of a voice bubble: three arcs that light up one after another while the
 * voice plays. Own voices (my) open to the left, others' voices (other) to the right, toward the
 * bubble's text.
 */
public class VoiceProgressView extends View {
    public enum VoiceType {
        my, other
    }

    private static final int FRAME_MILLIS = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private VoiceType voiceType = VoiceType.other;
    private boolean animating;
    /** Arcs shown: 1 to 3 while animating, all 3 when still. */
    private int frame = 3;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            frame = frame % 3 + 1;
            invalidate();
            postDelayed(this, FRAME_MILLIS);
        }
    };

    public VoiceProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF666666);
    }

    public void setVoiceType(VoiceType voiceType) {
        this.voiceType = voiceType;
        invalidate();
    }

    public void startAnimation() {
        if (!animating) {
            animating = true;
            frame = 1;
            postDelayed(nextFrame, FRAME_MILLIS);
            invalidate();
        }
    }

    public void stopAnimation() {
        animating = false;
        removeCallbacks(nextFrame);
        frame = 3;
        invalidate();
    }

    /** Same as stopAnimation. */
    public void stop() {
        stopAnimation();
    }

    /** Back to the still mark, ready for a new playback. */
    public void reset() {
        stopAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        paint.setStrokeWidth(size / 12f);
        float cx = voiceType == VoiceType.my ? getWidth() - size / 6f : size / 6f;
        float cy = getHeight() / 2f;
        float start = voiceType == VoiceType.my ? 135 : -45;
        for (int i = 1; i <= frame; i++) {
            float r = size * i / 4f;
            arc.set(cx - r, cy - r, cx + r, cy + r);
            canvas.drawArc(arc, start, 90, false, paint);
        }
    }
}
