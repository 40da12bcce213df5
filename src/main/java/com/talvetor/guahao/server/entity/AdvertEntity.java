package com.talvetor.guahao.server.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One advert (/rest/common/operate): the image shown and the page it links to. Missing keys give
 * "".
 */
public class AdvertEntity implements Serializable {
    private static final long serialVersionUID = 2091837465503921874L;

    private String imageUrl;
    private String linkUrl;

    public AdvertEntity(JSONObject json) {
        imageUrl = json.optString("imageUrl", "");
        linkUrl = json.optString("linkUrl", "");
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
