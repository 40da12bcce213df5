package com.talvetor.guahao.server.entity;

/**
 * One choice of a booking form entry. Choosing it may also fill another entry: ref names that
 * entry's key and refValue the value to put there.
 */
public class NameValues extends NameValuePair {
    private static final long serialVersionUID = -3904582773160124950L;

    private String ref;
    private String refValue;

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setRefValue(String refValue) {
        this.refValue = refValue;
    }

    /** The key of the entry this choice fills (ref). */
    public String getTargetKey() {
        return ref;
    }

    /** The value it puts there (refValue). */
    public String getTargetValue() {
        return refValue;
    }
}
