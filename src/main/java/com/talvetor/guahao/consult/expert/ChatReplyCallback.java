/*
 * Receives a submitted chat reply, either as text or as an audio path string.
 */
package com.talvetor.guahao.consult.expert;

public interface ChatReplyCallback {
    public void onTextSubmit(String s);

    public void onAudioSubmit(String s);
}
