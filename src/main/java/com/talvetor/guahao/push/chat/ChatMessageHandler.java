package com.talvetor.guahao.push.chat;

import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.push.receiver.MessageHandler;

/**
 * Accepts incoming messages only when they come from the friend of the open chat.
 */
class ChatMessageHandler implements MessageHandler {
  final ChatActivity activity;

  ChatMessageHandler(ChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean doHandlerMessage(BaseMessage message) {
    // friendId must be non-null, because equals is called on it.
    String from = activity.friendMessage.getFriendId();
    boolean result = false;

    // A matching message is set to state 2 and stored before the activity shows it: a text row
    // of its own in the chat's session (the push's row is its category's). Only a match returns
    // true.
    if (from.equals(message.getFromId())) {
      message.setStateId(2);
      message.setId(null);
      message.set_unique(null);
      message.setSessionId(activity.friendMessage.getSessionId());
      message.setUsername(activity.friendMessage.getUserName());
      message.setFormatType(1);
      PushManager.getInstance(activity).addMessage(message);
      activity.onMessage(message);

      result = true;
    }
    return result;
  }
}
