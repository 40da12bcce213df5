/*
 * Result callback for one queued send, which XmppConnectionTask calls after each attempt.
 */
package com.talvetor.push;

import com.talvetor.guahao.dao.BaseMessage;

public interface SendCallback {
    void onSuccess(BaseMessage message);
    void onFailure(BaseMessage message, Exception e);
}
