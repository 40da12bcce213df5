package com.talvetor.guahao.server.entity;

import java.io.Serializable;

/**
 * A key and its value. The pay activity list fills it with a pay channel (payWay) and the image
 * shown for it (images); the cashiers read these as key and value.
 */
public class KeyValueEntity implements Serializable {
    private static final long serialVersionUID = -7762394419180351093L;

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** Sets key. */
    public void setPayWay(String payWay) {
        this.key = payWay;
    }

    /** Sets value. */
    public void setImages(String images) {
        this.value = images;
    }
}
