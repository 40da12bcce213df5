package com.talvetor.guahao.message;

/**
 * Codes 3, 4 and 5 share one title. getLabelByCode returns an empty string for any other code.
 */
enum MessageConsultAdapter$Title {
    video("视频咨询", 0),
    commit("医生咨询评价", 1),
    videoOnline("视频咨询提醒", 2),
    videoTimeout("专家咨询通知", 3),
    expertTimeout("专家咨询通知", 4),
    consultRefund("专家咨询通知", 5);

    private String label;
    private int code;

    private MessageConsultAdapter$Title(String label, int code) {
        this.label = label;
        this.code = code;
    }

    public static String getLabelByCode(int code) {
        for (MessageConsultAdapter$Title item : MessageConsultAdapter$Title.values()) {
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
