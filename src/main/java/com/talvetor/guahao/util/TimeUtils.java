/*
 * Formats the current local time as zero-padded 24-hour "HH:mm", such as "09:05".
 */
package com.talvetor.guahao.util;

import android.text.format.Time;

public class TimeUtils {

    public static String currentTimeText() {
        Time now = new Time();
        now.setToNow();
        return String.format("%02d:%02d", now.hour, now.minute);
    }
}
