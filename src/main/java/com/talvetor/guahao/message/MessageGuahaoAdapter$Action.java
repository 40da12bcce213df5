package com.talvetor.guahao.message;

/**
 * Button labels by alert code. MessageGuahaoAdapter.onClick dispatches on these exact texts.
 */
enum MessageGuahaoAdapter$Action {
    pay("立即支付", 3),
    details("查看详情", 1),
    share("去分享就医经验", 2),
    guahao("查看详情", 4);

    private String label;
    private int code;

    private MessageGuahaoAdapter$Action(String label, int code) {
        this.label = label;
        this.code = code;
    }

    /**
     * Linear scan by code. An unknown code returns an empty string.
     */
    public static String getLabelByCode(int code) {
        for (MessageGuahaoAdapter$Action item : MessageGuahaoAdapter$Action.values()) {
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
