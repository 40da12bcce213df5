package com.talvetor.guahao.server.entity;

import java.io.Serializable;

/**
 * One server-configured entry of the home screen (/common/businessconfig/remindmenulist), such as
 * the "good-doctor" entry. Callers from two versions of the app read it under two sets of names;
 * each alias says which value it is.
 */
public class BannerEntity implements Serializable {
    private static final long serialVersionUID = 1802376645190334218L;

    private String key;
    private String name;
    private String desc;
    private String iconImage;
    /**
     * 1 when the entry is shown.
     */
    private int open;
    private String url;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /** Same value as key. */
    public String getStation() {
        return key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    /** Same value as iconImage. */
    public String getImageUrl() {
        return iconImage;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    /** Same value as open. */
    public int getStatus() {
        return open;
    }

    /** Same value as open. */
    public int getIsShow() {
        return open;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Same value as url. */
    public String getLinkUrl() {
        return url;
    }
}
