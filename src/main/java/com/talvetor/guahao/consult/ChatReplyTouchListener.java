/*
 * Collapses the reply layout's bottom panel whenever the watched view is touched.
 */
package com.talvetor.guahao.consult;

import android.view.MotionEvent;
import android.view.View;

class ChatReplyTouchListener implements View.OnTouchListener {

	final ChatReplyLayout replyLayout;
	
	ChatReplyTouchListener(ChatReplyLayout replyLayout) {
		this.replyLayout = replyLayout;
	}
	
	public boolean onTouch(View view, MotionEvent event) {
		replyLayout.collapseBottom();
		// Returning false leaves the event unconsumed, so the view still handles the touch
		// normally.
		return false;
	}
}
