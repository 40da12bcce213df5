/*
 * Static helpers that format money, dates, weekdays and large counts, and that mask the middle of
 * identifiers. The date methods share one yyyy-MM-dd formatter, and the weekday helpers index a
 * name table that starts with Sunday.
 */
package com.talvetor.guahao.util;

import android.content.Context;

import com.talvetor.plat.changzhou.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FormatUtils {
	/**
	 * Ordered Sunday first to match Calendar.DAY_OF_WEEK, where SUNDAY is 1.
	 */
	private static String[] weekdayNames = { "周日", "周一", "周二", "周三", "周四",
			"周五", "周六" };

	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	private static SimpleDateFormat shortDateFormat = new SimpleDateFormat(
			"MM/dd.");
	private static DecimalFormat moneyFormat = new DecimalFormat("#0.00");

	/**
	 * Converts an amount in fen to yuan with two decimals: 1234 gives "12.34", and 5 gives "0.05".
	 */
	public static String formatMoney(int fen) {
		double yuan = fen * 1.0 / 100;
		return moneyFormat.format(yuan);
	}

	public static String formatDate(Date d) {
		return dateFormat.format(d);
	}

	public static Date parseDate(String s) throws ParseException {
		return dateFormat.parse(s);
	}

	public static Date parseDateValue(String s) throws ParseException {
		return dateFormat.parse(s);
	}

	public static Date parseDateText(String s) throws ParseException {
		return dateFormat.parse(s);

	}

	public static String getWeekdayOf(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int w = c.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from 1 to 7, so subtracting one gives the array index.
		return weekdayNames[w - 1];
	}

	public static String getWeekdayOfIndex(int index) {
		// Wraps indexes past 6, so 9 gives 2, the third name.
		index = index % 7;
		return weekdayNames[index];
	}

	/**
	 * Keeps left leading and right trailing characters and stars the rest: "12345678901" with 3
	 * and 3 becomes "123*****901". Strings no longer than left plus right come back unchanged.
	 */
	public static String maskMiddle(String origin, int left, int right) {
		String STAR = "*";
		if (origin.length() > left + right) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < origin.length() - right - left; i++) {
				sb.append(STAR);
			}
			origin = origin.substring(0, left) + sb.toString()
					+ origin.substring(origin.length() - right, origin.length());
		}
		return origin;
	}

	public static String maskMobile(String origin) {
		return maskMiddle(origin, 3, 3);
	}

	public static String maskIdCard(String origin) {
		return maskMiddle(origin, 4, 4);
	}

	/**
	 * Below 10000 the plain number is returned. Below ten million it gives count/10000 with one
	 * decimal and num_unit_1, so 123456 gives 12.3. Below one hundred million it uses integer
	 * division, so 12345678 gives 1234. Anything larger gives count/100000000 with two decimals
	 * and num_unit_2.
	 */
	public static String formatCount(Context context, int count) {
		if (count < 10000) {
			return String.valueOf(count);
		} else if (count < 10000 * 1000) {
			return String.format("%.1f%s", count / 10000.,
					context.getString(R.string.num_unit_1));
		} else if (count < 10000 * 10000) {
			return String.format("%d%s", count / 10000,
					context.getString(R.string.num_unit_1));
		} else {
			return String.format("%.2f%s", count / 1E08,
					context.getString(R.string.num_unit_2));
		}
	}
}
