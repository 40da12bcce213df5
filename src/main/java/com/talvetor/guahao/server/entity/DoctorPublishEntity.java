/*
 * A doctor's published post, read from JSON by updateFromJson. It holds the post text,
 * modification time, type and id, the id, URL and title of an attached article, and a list of
 * image paths. Every scalar key is optional: text falls back to "" and the article id to -1. Image
 * paths are appended from "imagePathList" when that key is present. DoctorTrendsEntity runs this
 * parse first and then redirects the publish-id accessors to a field of its own.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorPublishEntity implements Serializable {
    private static final long serialVersionUID = 5419746611491505386L;

    private String content;
    private String gmtModified;
    /**
     * Final list filled in place. getImagePaths returns it live, and each parse appends to it.
     */
    private final List<String> imagePaths = new ArrayList<String>();
    private String publishType;
    private String publishId;
    private long expertArticleId;
    private String expertArticleUrl;
    private String expertArticleTitle;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public List<String> getImagePaths() {
        return imagePaths;
    }

    public String getPublishId() {
        return publishId;
    }

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }

    public long getExpertArticleId() {
        return expertArticleId;
    }

    public String getExpertArticleUrl() {
        return expertArticleUrl;
    }

    public void setExpertArticleUrl(String expertArticleUrl) {
        this.expertArticleUrl = expertArticleUrl;
    }

    public void setExpertArticleTitle(String expertArticleTitle) {
        this.expertArticleTitle = expertArticleTitle;
    }

    public String getExpertArticleTitle() {
        return expertArticleTitle;
    }

    public DoctorPublishEntity updateFromJson(JSONObject jsonObject) throws JSONException {
        // fields are assigned directly so subclass overrides of the setters are not involved
        content = jsonObject.optString("content", "");
        gmtModified = jsonObject.optString("gmtModified", "");
        publishType = jsonObject.optString("publishType", "");
        // In a DoctorTrendsEntity this value is reachable only through the field, because the
        // overridden getPublishId reads a different field.
        publishId = jsonObject.optString("publishId", "");
        // -1 results when the key is absent or its value is not a number.
        expertArticleId = jsonObject.optLong("expertArticleId", -1L);
        expertArticleUrl = jsonObject.optString("expertArticleUrl", "");
        expertArticleTitle = jsonObject.optString("expertArticleTitle", "");
        // Skips the images when the key is missing or holds JSON null.
        if (!jsonObject.isNull("imagePathList")) {
            JSONArray array = jsonObject.getJSONArray("imagePathList");
            for (int i = 0; i < array.length(); i++) {
                imagePaths.add(array.getString(i));
            }
        }
        return this;
    }
}
