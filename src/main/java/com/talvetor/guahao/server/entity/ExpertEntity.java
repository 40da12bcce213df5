package com.talvetor.guahao.server.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One place in a clinic's waiting queue (/wait/list): the doctor, the state, the number being
 * seen, the user's number, how many wait before it and the room. Missing keys give "".
 */
public class ExpertEntity implements Serializable {
    private static final long serialVersionUID = -1180475623049166602L;

    private String name;
    private String state;
    private String currentSeq;
    private String mySeq;
    private String waitingNum;
    private String roomAddress;

    public ExpertEntity(JSONObject json) {
        name = json.optString("name", "");
        state = json.optString("state", "");
        currentSeq = json.optString("currentSeq", "");
        mySeq = json.optString("mySeq", "");
        waitingNum = json.optString("waitingNum", "");
        roomAddress = json.optString("roomAddress", "");
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public String getCurrentSeq() {
        return currentSeq;
    }

    public String getMySeq() {
        return mySeq;
    }

    public String getWaitingNum() {
        return waitingNum;
    }

    public String getRoomAddress() {
        return roomAddress;
    }
}
