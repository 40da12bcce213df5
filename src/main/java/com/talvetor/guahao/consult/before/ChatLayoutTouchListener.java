/*
 * Collapses the reply layout's bottom panel and switches it to input state on any touch, returning
 * false so the touched view still handles the event.
 */
package com.talvetor.guahao.consult.before;

import android.view.MotionEvent;
import android.view.View;

class ChatLayoutTouchListener implements View.OnTouchListener {
    final BeforeChatReplyLayout layout;

    ChatLayoutTouchListener(BeforeChatReplyLayout beforeChatReplyLayout) {
        layout = beforeChatReplyLayout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        layout.collapseBottomLayout();
        layout.showInputState();
        return false;
    }

}
