package com.talvetor.guahao.server.entity;

import java.io.Serializable;

/**
 * A hospital's navigation (/hospital/navigation/detail): its id, a text and a map image.
 */
public class HospitalNavigationEntity implements Serializable {
    private static final long serialVersionUID = -900385716240912347L;

    private String navigationId;
    private String explain;
    private String photo;
    private String title;

    public String getNavigationId() {
        return navigationId;
    }

    public void setNavigationId(String navigationId) {
        this.navigationId = navigationId;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    /** Same value as explain. */
    public String getContent() {
        return explain;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /** Same value as photo. */
    public String getNavigationUrl() {
        return photo;
    }

    public String getTitle() {
        return title;
    }
}
