/*
 * Stand-in for the event model of the maker's statistics library com.talvetor.tipstatistic (a
 * separate library, not part of this app's code): one page view or named event.
 */
package com.talvetor.tipstatistic.model;

public class StatEvent {

    private String userId;
    private long timestamp;
    private String pageName;
    private String token;
    private String eventName;
    private String channel;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        return "StatEvent{userId=" + userId + ", timestamp=" + timestamp + ", pageName=" + pageName
                + ", token=" + token + ", eventName=" + eventName + ", channel=" + channel + "}";
    }
}
