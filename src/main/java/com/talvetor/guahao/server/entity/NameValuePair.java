package com.talvetor.guahao.server.entity;

import java.io.Serializable;

/**
 * A name and its value, such as one filled-in booking form field or one login url pair.
 */
public class NameValuePair implements Serializable {
    private static final long serialVersionUID = 5820741130596637218L;

    private String name;
    private String value;

    public NameValuePair() {
    }

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
