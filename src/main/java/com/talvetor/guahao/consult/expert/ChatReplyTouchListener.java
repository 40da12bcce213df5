/*
 * Turns touch events into push-to-talk recording on the reply layout: pressing down starts
 * recording, and lifting or cancelling stops it.
 */
package com.talvetor.guahao.consult.expert;

import android.view.MotionEvent;

import com.talvetor.guahao.view.TouchEventListener;

class ChatReplyTouchListener implements TouchEventListener {

    final ExpertChatReplyLayout layout;

    ChatReplyTouchListener(ExpertChatReplyLayout expertchatreplylayout) {
        super();
        layout = expertchatreplylayout;
    }

    @Override
    public void onMotionEvent(MotionEvent motionevent) {
        switch (motionevent.getAction()) {
            // Cancel is treated like release so a gesture taken over elsewhere still ends the
            // recording; moves and other actions are ignored.
            case MotionEvent.ACTION_UP: // '\001'
            case MotionEvent.ACTION_CANCEL: // '\003'
                layout.stopRecording();
                break;

            case MotionEvent.ACTION_DOWN: // '\0'
                layout.startRecording();
                break;
        }
    }
}
