/*
 * One test run by MessageFilterChain; returning true stops the chain and makes it report true.
 */
package com.talvetor.push.message;

import com.talvetor.guahao.dao.BaseMessage;

public interface MessageFilter {
	public boolean shouldHandle(BaseMessage msg);
}
