/*
 * Holds one rating of a consult: two integer scores, the comment text and its time. It is filled
 * either through setters or from a JSON object.
 */
package com.talvetor.guahao.video;

import org.json.JSONObject;

public class DoctorComment {
    private String content;
    private String commentTime;

    private int attitudeScore;
    private int effectScore;

    /**
     * Leaves both strings null and both scores 0, unlike the JSON constructor, which never yields
     * null strings from missing keys.
     */
    public DoctorComment() {
    }

    /**
     * Missing keys fall back to defaults: scores become 0, the time becomes empty, and the content
     * becomes a fixed default text. For example, {"doctorAttitude":4} gives attitude 4 and effect
     * 0.
     */
    public DoctorComment(JSONObject jsonObject) {
        attitudeScore = jsonObject.optInt("doctorAttitude", 0);
        effectScore = jsonObject.optInt("treatmentEffect", 0);
        content = jsonObject.optString("content", "暂无评价内容");
        commentTime = jsonObject.optString("commentTime", "");
    }

    public int getAttitudeScore() {
        return attitudeScore;
    }

    public void setAttitudeScore(int attitudeScore) {
        this.attitudeScore = attitudeScore;
    }

    public int getEffectScore() {
        return effectScore;
    }

    public void setEffectScore(int effectScore) {
        this.effectScore = effectScore;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }
}
