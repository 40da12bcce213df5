/*
 * Holds the connection and session details of one video meeting. parseJson fills them from a JSON
 * object, and getters read them back, as LockActivity does when it builds its join info.
 */
package com.talvetor.guahao.video;

import java.io.Serializable;

import org.json.JSONObject;

public class MeetingEntity implements Serializable {
    
    private static final long serialVersionUID = -7918490469387568259L;
    
    private String serverIp;
    /**
     * Kept as text, and passed to the join info's serverPort unchanged.
     */
    private String serverPort;
    private String siteId;
    private String siteName;
    private String meetingId;
    private String meetingKey;
    private String userSequenceId;
    private String activeXUrl;
    private String meetingPassword;
    private long userId;
    private String userName;
    private String meetingConfig;
    /**
     * The delay before the conference starts. LockActivity multiplies it by 1000 and sets the
     * conference timing only when the result is not negative. It is -1 when the key is absent.
     */
    private long countDown;
    /**
     * The consult length. LockActivity multiplies it by 60 * 1000 to get the conference length in
     * milliseconds. It is 0 when the key is absent.
     */
    private int consultTotalTime;
    
    /**
     * Overwrites every field from the JSON and returns this for chaining, as in new
     * MeetingEntity().parseJson(obj). Absent keys throw nothing: strings fall back to optString's
     * empty-string default, countDown to -1, and consultTotalTime and userId to 0.
     */
    public MeetingEntity parseJson(JSONObject json) {
        serverIp = json.optString("serverIp");
        serverPort = json.optString("serverPort");
        siteId = json.optString("siteId");
        siteName = json.optString("siteName");
        meetingId = json.optString("meetingId");
        meetingKey = json.optString("meetingKey");
        userSequenceId = json.optString("userSequenceId");
        activeXUrl = json.optString("activeXUrl");
        countDown = json.optLong("countDown", -1);
        meetingPassword = json.optString("meetingPassword");
        consultTotalTime = json.optInt("consultTotalTime", 0);
        userId = json.optLong("userId", 0);
        userName = json.optString("userName");
        meetingConfig = json.optString("meetingConfig");
        return this;
    }
    
    public String getServerIp() {
        return serverIp;
    }
    
    public String getServerPort() {
        return serverPort;
    }
    
    public String getSiteId() {
        return siteId;
    }
    
    public String getSiteName() {
        return siteName;
    }
    
    public String getMeetingId() {
        return meetingId;
    }
    
    public String getMeetingKey() {
        return meetingKey;
    }
    
    public String getUserSequenceId() {
        return userSequenceId;
    }
    
    public long getCountDown() {
        return countDown;
    }
    
    public String getMeetingPassword() {
        return meetingPassword;
    }
    
    public int getConsultTotalTime() {
        return consultTotalTime;
    }
    
    public long getUserId() {
        return userId;
    }
    
    public String getUserName() {
        return userName;
    }
    
    public String getMeetingConfig() {
        return meetingConfig;
    }
}
