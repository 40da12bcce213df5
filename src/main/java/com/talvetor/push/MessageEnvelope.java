/*
 * Immutable pair of an outgoing BaseMessage and the callback tied to it, as held in MessageQueue.
 */
package com.talvetor.push;

import com.talvetor.guahao.dao.BaseMessage;

class MessageEnvelope {
    public final BaseMessage message;
	public final SendCallback callback;
	
	public MessageEnvelope(BaseMessage message2, SendCallback action) {
		this.message = message2;
		this.callback = action;
	}
}
