/*
 * Holds the vote state for a doctor and a list of ExpertLabel items, filled from JSON by
 * updateFromJson.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorMasterVote implements Serializable {
    private static final long serialVersionUID = 8925625452659736652L;
    private boolean vote;
    /**
     * Final and only appended to, so repeated parses accumulate items.
     */
    private final List<ExpertLabel> items = new ArrayList<ExpertLabel>();

    public boolean isVote() {
        return vote;
    }

    public void setVote(boolean vote) {
        this.vote = vote;
    }

    public List<ExpertLabel> getItems() {
        return items;
    }

    public DoctorMasterVote updateFromJson(JSONObject jsonObject) throws JSONException {
        // getBoolean throws JSONException when "isVote" is missing. org.json also accepts the
        // strings "true" and "false" here.
        setVote(jsonObject.getBoolean("isVote"));

        // optJSONArray gives null for a missing key or a non-array value, so the loop is skipped
        // instead of failing.
        JSONArray labels = jsonObject.optJSONArray("items");
        if (labels != null) {
            for (int i = 0; i < labels.length(); i++) {
                items.add(ExpertLabel.fromJson(labels.getJSONObject(i)));
            }
        }
        return this;
    }
}
