package com.talvetor.guahao.push.entity;

import java.io.Serializable;

/**
 * The chat partner a ChatActivity is opened for (intent extra "friendMessage"): the chat session,
 * the account the messages are sent as, the user they go to and the friend whose messages are
 * shown.
 */
public class FriendMessage implements Serializable {

    private static final long serialVersionUID = 3411780237651260458L;

    private String sessionId;
    private String userName;
    private String userId;
    private String friendId;

    public String getSessionId() {
        return sessionId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getFriendId() {
        return friendId;
    }
}
