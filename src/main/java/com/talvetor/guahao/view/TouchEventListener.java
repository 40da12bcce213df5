/*
 * Callback receiving a raw motion event from a view.
 */
package com.talvetor.guahao.view;

import android.view.MotionEvent;

public interface TouchEventListener {
    void onMotionEvent(MotionEvent event);
}
