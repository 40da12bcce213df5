package com.talvetor.guahao.event;

/**
 * Receives app events registered through EventManager.
 */
public interface EventListener {
    void onEvent(int event, String msg);
}
