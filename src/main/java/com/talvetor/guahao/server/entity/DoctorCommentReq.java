/*
 * Request body for posting a doctor review. It holds the expert id and doctor name, the disease,
 * free review text, and four ScoreStar ratings for guide service, waiting time, attitude and
 * effect. Ratings start at ScoreStar.STAR_NONE. toJson writes the text fields as given and each
 * rating as the value its getValue() returns.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorCommentReq implements Serializable {
    private static final long serialVersionUID = -4025315282796089065L;
    private String expertId;  //医生id
    private String doctorName;
    private String diseaseName;//疾病
    private String content;//评价内容
    /**
     * Each rating starts non-null because toJson calls getValue() on all four. A rating set to
     * null makes toJson throw NullPointerException.
     */
    private ScoreStar guideService = ScoreStar.STAR_NONE;//导诊
    private ScoreStar waitingTime = ScoreStar.STAR_NONE;//候诊
    private ScoreStar attitude = ScoreStar.STAR_NONE;//态度
    private ScoreStar effect = ScoreStar.STAR_NONE;//疗效

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ScoreStar getGuideService() {
        return guideService;
    }

    public void setGuideService(ScoreStar guideService) {
        this.guideService = guideService;
    }

    public ScoreStar getWaitingTime() {
        return waitingTime;
    }

    public void setWaitingTime(ScoreStar waitingTime) {
        this.waitingTime = waitingTime;
    }

    public ScoreStar getAttitude() {
        return attitude;
    }

    public void setAttitude(ScoreStar attitude) {
        this.attitude = attitude;
    }

    public ScoreStar getEffect() {
        return effect;
    }

    public void setEffect(ScoreStar effect) {
        this.effect = effect;
    }

    /**
     * With org.json, put with a null value leaves the key out. Any text field that was never set
     * is therefore absent from the result rather than sent as null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject ret = new JSONObject();
        ret.put("expertId", getExpertId());
        ret.put("diseaseName", getDiseaseName());
        ret.put("content", getContent());
        ret.put("effect", getEffect().getValue());
        ret.put("attitude", getAttitude().getValue());
        ret.put("guideService", getGuideService().getValue());
        ret.put("waitingTime", getWaitingTime().getValue());
        ret.put("doctorName", getDoctorName());
        return ret;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }
}
