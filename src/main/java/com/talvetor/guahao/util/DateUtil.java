package com.talvetor.guahao.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Message times: stored and sent as "yyyy-MM-dd HH:mm:ss" text, shown in lists as the time of day
 * for today and as the date for earlier days.
 */
public class DateUtil {

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * A time in milliseconds as stored text, e.g. "2014-05-06 09:30:00".
     */
    public static String formatDate(long millis) {
        return new SimpleDateFormat(TIME_PATTERN).format(new Date(millis));
    }

    /**
     * Stored text back to a date; null when the text is not a stored time.
     */
    public static Date parseDate(String time) {
        try {
            return new SimpleDateFormat(TIME_PATTERN).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    public static boolean isValidTime(String time) {
        return time != null && parseDate(time) != null;
    }

    public static String getCurrentTime() {
        return formatDate(System.currentTimeMillis());
    }

    /**
     * A stored time for a list row: "HH:mm" for today, "yyyy-MM-dd" for earlier days. Text that is
     * not a stored time is shown as it is.
     */
    public static String formatTime(String time) {
        Date date = time == null ? null : parseDate(time);
        if (date == null) {
            return time;
        }
        Calendar day = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        day.setTime(date);
        if (day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            return new SimpleDateFormat("HH:mm").format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
