/*
 * Keeps one shared list of EventListener objects, guarded by the manager's lock. getInstance
 * creates the single manager on first use, register adds a listener once and unregister removes
 * it.
 */
package com.talvetor.guahao.event;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide list of the screens that listen for app events.
 */
public class EventManager {
    private static EventManager instance;

    private final List<EventListener> listeners = new ArrayList<EventListener>();

    private EventManager() {
    }

    public static synchronized EventManager getInstance(Context context) {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    public synchronized void register(EventListener listener) {
        // Duplicates are detected with equals, so a listener registered twice still needs only one
        // unregister.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(EventListener listener) {
        listeners.remove(listener);
    }
}
