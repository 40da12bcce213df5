package com.talvetor.guahao.server.entity;

import java.io.Serializable;

/**
 * One patient's appraisal of a hospital, with an optional follow-up ("append") comment.
 */
public class HospitalAppraise implements Serializable {
    private static final long serialVersionUID = 8829105426732580932L;

    /**
     * The score, 1 to 5.
     */
    private int doctorAttitude;
    private String diseaseName;
    private String nickName;
    private String date;
    /**
     * Days after the visit.
     */
    private String afterDay;
    private String content;
    private boolean hasAppend;
    private String appendAfterDay;
    private String appendContent;
    private String appendDate;

    public void setDoctorAttitude(int doctorAttitude) {
        this.doctorAttitude = doctorAttitude;
    }

    /** Same value as doctorAttitude. */
    public int getScore() {
        return doctorAttitude;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    /** Same value as diseaseName. */
    public String getDisease() {
        return diseaseName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /** Same value as nickName. */
    public String getUserName() {
        return nickName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /** Same value as date. */
    public String getAppraiseDate() {
        return date;
    }

    public void setAfterDay(String afterDay) {
        this.afterDay = afterDay;
    }

    /** Same value as afterDay. */
    public String getAfterTime() {
        return afterDay;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** Same value as content. */
    public String getDescription() {
        return content;
    }

    public void setHasAppend(boolean hasAppend) {
        this.hasAppend = hasAppend;
    }

    /** Same value as hasAppend. */
    public boolean hasAdditional() {
        return hasAppend;
    }

    public void setAppendAfterDay(String appendAfterDay) {
        this.appendAfterDay = appendAfterDay;
    }

    /** Same value as appendAfterDay. */
    public String getAddAfterTime() {
        return appendAfterDay;
    }

    public void setAppendContent(String appendContent) {
        this.appendContent = appendContent;
    }

    /** Same value as appendContent. */
    public String getAddDescription() {
        return appendContent;
    }

    public void setAppendDate(String appendDate) {
        this.appendDate = appendDate;
    }

    /** Same value as appendDate. */
    public String getAddDate() {
        return appendDate;
    }
}
