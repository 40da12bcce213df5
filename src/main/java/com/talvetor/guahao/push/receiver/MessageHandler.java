/*
 * A single-method callback that receives a pushed BaseMessage and reports a boolean result.
 */
package com.talvetor.guahao.push.receiver;

import com.talvetor.guahao.dao.BaseMessage;

public interface MessageHandler {
    boolean doHandlerMessage(BaseMessage message);
}
