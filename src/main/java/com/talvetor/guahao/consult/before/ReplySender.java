/*
 * Declares the two ways a reply can be sent: as typed text or as a recorded audio file path.
 */
package com.talvetor.guahao.consult.before;

public interface ReplySender {

    void sendText(String text);

    void sendAudio(String path);
}
