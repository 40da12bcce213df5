/*
 * Receives one BaseMessage; dispatchMessageWithCallback hands it to UpdateMessageStateTask.
 */
package com.talvetor.guahao.push.chat;

import com.talvetor.guahao.dao.BaseMessage;

public interface MessageCallback {
    void onMessage(BaseMessage message);
}
