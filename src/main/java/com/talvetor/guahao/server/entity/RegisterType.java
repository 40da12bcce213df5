package com.talvetor.guahao.server.entity;

import java.io.Serializable;

/**
 * How the account was registered, as the server's numeric "regType" code.
 */
public class RegisterType implements Serializable {
    private static final long serialVersionUID = -6203917428570413267L;

    private final int code;

    private RegisterType(int code) {
        this.code = code;
    }

    public static RegisterType fromCode(int code) {
        return new RegisterType(code);
    }
}
