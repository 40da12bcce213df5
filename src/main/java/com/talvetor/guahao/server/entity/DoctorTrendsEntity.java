/*
 * A doctor's post as shown in a feed, adding the poster's expert id, name and photo to the fields
 * DoctorPublishEntity parses. updateFromJson delegates to parseTrendFields, which runs the parent
 * parse and then reads the extra keys, all of them required. The publish-id accessors are
 * redirected to a separate field, so the id callers read is the one parseTrendFields sets.
 */
package com.talvetor.guahao.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorTrendsEntity extends DoctorPublishEntity {
    private static final long serialVersionUID = 8491387695526870111L;

    private String expertId;
    private String doctorName;
    private String doctorPhoto;
    /**
     * Backs the overridden publish-id accessors, separate from the parent's own publishId field.
     */
    private String publishId2;

    public DoctorTrendsEntity() {
    }

    @Override
    public DoctorPublishEntity updateFromJson(JSONObject jsonObject) throws JSONException {

        // The result is typed as the parent class. Calling parseTrendFields directly keeps the
        // subclass type for chaining.
        return parseTrendFields(jsonObject);
    }

    public String getDoctorPhoto() {
        return doctorPhoto;
    }

    public void setDoctorPhoto(String doctorPhoto) {
        this.doctorPhoto = doctorPhoto;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }


    public DoctorTrendsEntity parseTrendFields(JSONObject jsonObject) throws JSONException {
        // Runs the parent parse first, so images and article fields are filled before the required
        // keys below are checked.
        super.updateFromJson(jsonObject);
        // getString throws JSONException if expertId, doctorName, doctorPhoto or publishId is
        // missing, even though the parent reads publishId as optional.
        setExpertId(jsonObject.getString("expertId"));
        setDoctorName(jsonObject.getString("doctorName"));
        setDoctorPhoto(jsonObject.getString("doctorPhoto"));
        // This goes through the override below into publishId2. The parent's publishId field keeps
        // the value from its own optString read.
        setPublishId(jsonObject.getString("publishId"));
        return this;
    }

    @Override
    public String getPublishId() {
        return publishId2;
    }

    @Override
    public void setPublishId(String publishId) {
        this.publishId2 = publishId;
    }
}
