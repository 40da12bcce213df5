/*
 * Decides, for "yyyy-MM-dd HH:mm:ss" timestamps fed in order, whether to show a time label,
 * keeping the previous times in static fields shared by all callers. setLastTime must run before
 * formatTime, which calls equals on lastTime.
 */
package com.talvetor.guahao.validation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	private static String lastTime;
	private static String lastDisplayTime;

	public static void setLastTime(String lastTime1) {
		lastTime = lastTime1;
		lastDisplayTime = lastTime;
	}

	public static String formatTime(String currentTime) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
		String result;

		try {
			Date current = format.parse(currentTime);
			if (lastTime.equals("")) {
				lastTime = currentTime;
			}
			
			Date last = format.parse(lastTime);
			// only show the previous time when this one is more than 5 minutes older
			if(current.getTime() - last.getTime() >= -5*60*1000){
				result = "";
			}else{
				String todayString = format2.format(Calendar.getInstance().getTime());
				// When the previous timestamp is from today, only its time of day is shown.
				if(lastDisplayTime.startsWith(todayString)){
					result = lastDisplayTime.split(" ")[1];
				}else{
					result = lastDisplayTime;
				}
				// lastTime advances only when a label is produced, while lastDisplayTime below
				// follows every call, parse failures included.
				lastTime = currentTime;
			}
		} catch (ParseException e) {
			result = currentTime;
			e.printStackTrace();
		}

		lastDisplayTime = currentTime;
		return result;
	}
	
	public static String formatTimeOfDay(String compTime){
		
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
		String todayString = format2.format(Calendar.getInstance().getTime());
		if(lastDisplayTime.startsWith(todayString)){
			String shortTime = compTime.split(" ")[1];
			return shortTime;
		}

		return compTime;
	}
}
