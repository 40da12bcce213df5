/*
 * The clear icon is read once from the layout's right compound drawable and then swapped in and
 * out of that slot; the text watcher changes it only while focused is set, and a release over the
 * right padding clears the text.
 */
package com.talvetor.guahao.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear button (its right compound drawable, from the layout) shown while it has
 * focus and text; tapping the button empties the field.
 */
public class CleanableEditText extends EditText {
    boolean focused;
    private final Drawable clearDrawable;

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read before hiding, since hiding empties the slot; without a right drawable it is null
        // and never shows.
        clearDrawable = getCompoundDrawables()[2];
        setClearDrawableVisible(false);
        setOnFocusChangeListener(new CleanableEditTextFocusListener(this));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (focused) {
                    setClearDrawableVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    void setClearDrawableVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A hidden icon leaves the slot null, so taps there do nothing; the hit area starts at the
        // width minus the total right padding.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
