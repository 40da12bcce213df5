package com.talvetor.guahao.server.entity;

import java.io.Serializable;

/**
 * One floor of a hospital's navigation: where it is, what is there, and its floor plan image.
 */
public class FloorDetailEntity implements Serializable {
    private static final long serialVersionUID = 5148290337610827751L;

    private String explain;
    private String location;
    private String photo;

    public void setExplain(String explain) {
        this.explain = explain;
    }

    /** What is on the floor (explain). */
    public String getInfo() {
        return explain;
    }

    /** Same value as explain. */
    public String getDescription() {
        return explain;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /** The floor (location). */
    public String getTitle() {
        return location;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /** The floor plan image (photo). */
    public String getUrl() {
        return photo;
    }
}
