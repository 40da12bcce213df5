package com.talvetor.guahao.server.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One disease a doctor has been commented on for, with the number of those comments.
 */
public class ExpertLabel implements Serializable {
    private static final long serialVersionUID = -8093306451287129154L;

    private String diseaseId;
    private String diseaseName;
    private int commentNum;

    /**
     * Every key is required; a missing one throws JSONException.
     */
    public static ExpertLabel fromJson(JSONObject obj) throws JSONException {
        ExpertLabel label = new ExpertLabel();
        label.diseaseId = obj.getString("diseaseId");
        label.diseaseName = obj.getString("diseaseName");
        label.commentNum = obj.getInt("commentNum");
        return label;
    }

    public String getDiseaseId() {
        return diseaseId;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public int getCommentNum() {
        return commentNum;
    }
}
