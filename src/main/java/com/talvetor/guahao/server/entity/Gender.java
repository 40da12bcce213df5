package com.talvetor.guahao.server.entity;

/**
 * Sex of a patient or contact. The server sends 1 for male and 2 for female; an ID card gives the
 * parity of its sex digit (1 or 0). Odd codes are male and even codes female, so both read the
 * same way.
 */
public enum Gender {
    MALE(1, "男"),
    FEMALE(2, "女");

    private final int code;
    private final String label;

    Gender(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public static Gender fromCode(int code) {
        return code % 2 == 1 ? MALE : FEMALE;
    }

    /**
     * Used when the server leaves sex out.
     */
    public static Gender getDefault() {
        return MALE;
    }

    public int getCode() {
        return code;
    }

    /**
     * Same as getCode.
     */
    public int getValue() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
