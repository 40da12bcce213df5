/*
 * Callbacks for a chat reply: either typed text or the file path of a recorded voice clip.
 */
package com.talvetor.guahao.consult;

public interface ChatReplyListener2 {
	void onTextSend(String content);	
	void onVoiceSend(String path);
}
