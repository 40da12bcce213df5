package com.talvetor.guahao.push.entity;

import java.io.Serializable;

/**
 * The chat partner a ChatActivity is opened for (intent extra "ConsultFriend", a
 * consult.ConsultFriendEntity): the chat session, the name its messages are kept under, the
 * user they go to and the friend whose messages are shown.
 */
public interface FriendMessage extends Serializable {

    String getSessionId();

    String getUserName();

    String getUserId();

    String getFriendId();
}
