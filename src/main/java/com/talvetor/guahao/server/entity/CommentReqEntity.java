package com.talvetor.guahao.server.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body for commenting on an appointment order (/comment/ordercomment/add).
 */
public class CommentReqEntity implements Serializable {
    private static final long serialVersionUID = 1149730588260713349L;

    private String orderId;
    /** true: the patient went to the visit and rates it; false: the visit was missed. */
    private boolean visited = true;
    /** The comment text, or for a missed visit the reason. */
    private String content;
    /** Star ratings 1-5; 0 when not rated (a missed visit). */
    private int waitingTime;
    private int attitude;
    private int effect;
    private int guideService;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setWaitingTime(int waitingTime) {
        this.waitingTime = waitingTime;
    }

    public void setAttitude(int attitude) {
        this.attitude = attitude;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public void setGuideService(int guideService) {
        this.guideService = guideService;
    }

    /**
     * isVisit goes out as 1 or 0; a null content leaves the key out.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject ret = new JSONObject();
        ret.put("orderId", orderId);
        ret.put("isVisit", visited ? 1 : 0);
        ret.put("content", content);
        ret.put("waitingTime", waitingTime);
        ret.put("attitude", attitude);
        ret.put("effect", effect);
        ret.put("guideService", guideService);
        return ret;
    }
}
