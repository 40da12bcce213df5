package com.talvetor.guahao.server.entity;

import java.io.Serializable;

/**
 * A contact's relation to the account holder, as the server's numeric code. The code is kept as
 * sent and sent back unchanged.
 */
public class ContactRelation implements Serializable {
    private static final long serialVersionUID = 2846015238471209542L;

    private final int code;

    private ContactRelation(int code) {
        this.code = code;
    }

    public static ContactRelation fromCode(int code) {
        return new ContactRelation(code);
    }

    public int getCode() {
        return code;
    }
}
