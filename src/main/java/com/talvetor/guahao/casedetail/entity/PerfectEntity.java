/*
 * Holds supplementary patient information for a case record (height, weight, blood type and
 * smoking history) as serializable strings. Height and weight are text, so their units and number
 * format are whatever the caller supplies; nothing is converted or checked.
 */
package com.talvetor.guahao.casedetail.entity;

import java.io.Serializable;

/**
 * 类说明：完善信息实体类
 */
public class PerfectEntity implements Serializable{
 
	private static final long serialVersionUID = 1L;
	private String height;
	private String weight;
	private String bloodType;
	private String smokingHistory;
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getBloodType() {
		return bloodType;
	}
	public void setBloodType(String bloodType) {
		this.bloodType = bloodType;
	}
	public String getSmokingHistory() {
		return smokingHistory;
	}
	public void setSmokingHistory(String smokingHistory) {
		this.smokingHistory = smokingHistory;
	}
	
}
