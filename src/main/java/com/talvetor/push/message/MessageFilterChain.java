/*
 * Runs its filters in insertion order and reports true as soon as one accepts the message, or
 * false when none does. The constructor installs a single TransferTypeFilter.
 */
package com.talvetor.push.message;

import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.push.receiver.MessageHandler;

import java.util.ArrayList;
import java.util.List;

public class MessageFilterChain implements MessageHandler {
	private final List<MessageFilter> handlers = new ArrayList<MessageFilter>();
	
	public MessageFilterChain() {
		handlers.add(new TransferTypeFilter(this));
	}

	@Override
	public boolean doHandlerMessage(BaseMessage msg) {
		boolean result = false;
		for (MessageFilter filter: handlers) {
			result = filter.shouldHandle(msg);
			if (result) {
				break;
			}
		}
		return result;
	}

}
