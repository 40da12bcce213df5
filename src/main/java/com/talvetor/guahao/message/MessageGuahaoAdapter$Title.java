package com.talvetor.guahao.message;

import com.talvetor.plat.changzhou.R;

/**
 * Codes are not in declaration order. Lookups match on code, so reordering the constants changes
 * nothing.
 */
enum MessageGuahaoAdapter$Title {
    pay("支付提醒", 3, R.drawable.icon_message_appointment),
    details("就医提醒", 1, R.drawable.icon_message_appointment_alert),
    share("分享就医经验", 2, R.drawable.icon_message_appointment_share),
    guahao("预约挂号", 4, R.drawable.icon_message_appointment);

    private String label;
    private int code;
    private int iconRes;

    private MessageGuahaoAdapter$Title(String label, int code, int iconRes) {
        this.label = label;
        this.code = code;
        this.iconRes = iconRes;
    }

    public static String getLabelByCode(int code) {
        for (MessageGuahaoAdapter$Title item : MessageGuahaoAdapter$Title.values()) {
            if (item.getCode() == code) {
                return item.label;
            }
        }
        return "";
    }

    /**
     * Unknown codes get the same icon as pay and guahao, while getLabelByCode returns an empty
     * string for them.
     */
    public static int getIconByCode(int code) {
        for (MessageGuahaoAdapter$Title item : MessageGuahaoAdapter$Title.values()) {
            if (item.getCode() == code) {
                return item.iconRes;
            }
        }
        return R.drawable.icon_message_appointment;
    }

    public int getCode() {
        return code;
    }
}
