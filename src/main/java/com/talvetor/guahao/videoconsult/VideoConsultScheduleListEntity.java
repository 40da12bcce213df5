/*
 * Groups a day's schedule: a weekday number, a date string and its VideoConsultScheduleEntity
 * slots. VideoConsultScheduleTask receives a list of these and hands it to the schedule list
 * adapter.
 */
package com.talvetor.guahao.videoconsult;

import java.io.Serializable;
import java.util.List;

/**
 * 视频会诊排班
 */
public class VideoConsultScheduleListEntity implements Serializable{
	private static final long serialVersionUID = 6676773688776057041L;
	
	private int weekDay;
	
	private String date;
	
	private List<VideoConsultScheduleEntity> schedules;

	public int getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(int weekDay) {
		this.weekDay = weekDay;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<VideoConsultScheduleEntity> getSchedules() {
		return schedules;
	}

	public void setSchedules(List<VideoConsultScheduleEntity> schedules) {
		this.schedules = schedules;
	}
}
