package com.talvetor.guahao.message;

/**
 * Row titles by case alert type: 1 asks for the complaint, 2 for completing the case history and
 * 3 for feedback on the illness.
 */
enum MessageCaseAdapter$Title {
    complaint("病情主诉提醒", 1),
    perfectCase("完善病历提醒", 2),
    feedback("病情反馈提醒", 3);

    private String text;
    private int type;

    private MessageCaseAdapter$Title(String text, int type) {
        this.text = text;
        this.type = type;
    }

    /**
     * Linear scan by type. An unknown type returns an empty string.
     */
    public static String getText(int type) {
        for (MessageCaseAdapter$Title item : MessageCaseAdapter$Title.values()) {
            if (item.type == type) {
                return item.text;
            }
        }
        return "";
    }
}
