package com.talvetor.guahao.message;

/**
 * Action labels by case alert type. MessageCaseAdapter.onClick dispatches on these exact texts.
 */
enum MessageCaseAdapter$Action {
    complaint("填写病情主诉", 1),
    perfectCase("去完善病历", 2),
    feedback("去反馈病情", 3);

    private String text;
    private int type;

    private MessageCaseAdapter$Action(String text, int type) {
        this.text = text;
        this.type = type;
    }

    /**
     * Linear scan by type. An unknown type returns an empty string.
     */
    public static String getText(int type) {
        for (MessageCaseAdapter$Action item : MessageCaseAdapter$Action.values()) {
            if (item.type == type) {
                return item.text;
            }
        }
        return "";
    }
}
