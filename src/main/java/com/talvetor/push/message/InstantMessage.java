/*
 * Serializable contract for a parsed push message, which toBaseMessage converts into a
 * BaseMessage.
 */
package com.talvetor.push.message;

import com.talvetor.guahao.dao.BaseMessage;

import java.io.Serializable;

public interface InstantMessage extends Serializable {
	public boolean isText();
	public String getAttachment();
	public String getModule();
	public BaseMessage toBaseMessage();
}
