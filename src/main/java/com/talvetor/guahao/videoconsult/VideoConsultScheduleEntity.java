/*
 * One video consult slot: date and time strings that the schedule adapter formats into a row, and
 * a remaining count set through its setter.
 */
package com.talvetor.guahao.videoconsult;

import java.io.Serializable;

/**
 * 视频会诊日期
 */
public class VideoConsultScheduleEntity implements Serializable{
	private static final long serialVersionUID = 6676773688776057041L;
	
	private String date;
	
	private String time;
	
	private int remaining;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setRemaining(int remaining) {
		this.remaining = remaining;
	}
}
