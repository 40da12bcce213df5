/*
 * Touch listener that, on every touch of its view, closes the reply layout's extra panel and
 * resets its input state.
 */
package com.talvetor.guahao.consult.expert;

import android.view.MotionEvent;
import android.view.View;

class ChatReplyTouchDownListener implements View.OnTouchListener {
    final ExpertChatReplyLayout layout;

    ChatReplyTouchDownListener(ExpertChatReplyLayout expertchatreplylayout) {
        super();
        layout = expertchatreplylayout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        layout.hideMorePanel();
        layout.resetInputState();
        // Returning false leaves the event unconsumed, so the view still handles the touch as
        // usual.
        return false;
    }
}
