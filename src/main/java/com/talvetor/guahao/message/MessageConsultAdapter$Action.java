package com.talvetor.guahao.message;

/**
 * Every code 0 to 5 maps to the same label text.
 */
enum MessageConsultAdapter$Action {
    video("查看详情", 0),
    commit("查看详情", 1),
    videoOnline("查看详情", 2),
    videoTimeout("查看详情", 3),
    expertTimeout("查看详情", 4),
    consultRefund("查看详情", 5);


    private String label;
    private int code;

    private MessageConsultAdapter$Action(String label, int code) {
        this.label = label;
        this.code = code;
    }

    /**
     * Linear scan by code. An unknown code returns an empty string.
     */
    public static String getLabelByCode(int code) {
        for (MessageConsultAdapter$Action item : MessageConsultAdapter$Action.values()) {
            if (item.getCode() == code) {
                return item.label;
            }
        }
        return "";
    }

    public int getCode() {
        return code;
    }
}
