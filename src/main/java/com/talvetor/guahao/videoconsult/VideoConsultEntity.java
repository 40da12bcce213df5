/*
 * Holds one row of the video consult list, filled from a JSON object by parseJson and read by
 * VideoConsultAdapter through its getters. Every field is overwritten on each parseJson call, and
 * missing keys fall back to empty strings or 0 instead of failing.
 */
package com.talvetor.guahao.videoconsult;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 视频会诊列表项
 */
public class VideoConsultEntity implements Serializable{
	private static final long serialVersionUID = -2383768850211008994L;

	private String doctorId;
	
	private String doctorName;
	
	private String doctorTechicalTitle;
	
	private String doctorAcademicTitle;
	
	private String hospitalName;
	
	private String hospDeptName;
	
	private String hospitalId;
	
	private String videoStartTime;
	
	private String videoEndTime;
	
	private String patientName;
	
	private String diseaseDesc;
	
	private int patientSex;
	
	private int patientAge;
	
	/**
	 * Code 0 to 5 that the adapter maps to a label; a missing key is stored as 0 and is shown the
	 * same as a real status 0.
	 */
	private int orderStatus;
	
	private long consultId;
	
	private String orderNo;
	
	/**
	 * 0 makes the adapter show the unread marker.
	 */
	private int patientRead;
	
	private int doctorRead;
	
	/**
	 * Integer amount the adapter divides by 100.0, so 1990 is passed to the price format as 19.9.
	 */
	private int fee;

    private int consultTotalTime;
	
	private String areaName;
	
	private long scheduleId;
	
	private String orderTime;

    private String doctorHeadPhoto;
	
	
	public String getDoctorName() {
		return doctorName;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public String getHospDeptName() {
		return hospDeptName;
	}

	public String getPatientName() {
		return patientName;

	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public long getConsultId() {
		return consultId;
	}

	public int getPatientRead() {
		return patientRead;
	}

	public int getFee() {
		return fee;
	}

	public int getConsultTotalTime() {
		return consultTotalTime;
	}

	public String getOrderTime() {
		return orderTime;
	}

    public String getDoctorHeadPhoto() {
        return doctorHeadPhoto;
    }

    /**
     * Fills this instance in place and returns it, so it can be chained after a constructor; the
     * opt calls return defaults for absent or unconvertible values instead of throwing.
     */
    public VideoConsultEntity parseJson(JSONObject object){
		doctorId = object.optString("doctorId");
		doctorName = object.optString("doctorName");
		doctorTechicalTitle = object.optString("doctorTechicalTitle");
		doctorAcademicTitle = object.optString("doctorAcademicTitle");
		hospitalName = object.optString("hospitalName");
		hospDeptName = object.optString("hospDeptName");
		hospitalId = object.optString("hospitalId");
		videoStartTime = object.optString("videoStartTime");
		videoEndTime = object.optString("videoEndTime");
		patientName = object.optString("patientName");
		diseaseDesc = object.optString("diseaseDesc");
		patientSex = object.optInt("patientSex",0);
		patientAge = object.optInt("patientAge",0);
		orderStatus = object.optInt("orderStatus",0);
		consultId = object.optLong("consultId",0);
		orderNo = object.optString("orderNo");
		patientRead = object.optInt("patientRead",0);
		doctorRead = object.optInt("doctorRead",0);
		fee = object.optInt("fee",0);
		consultTotalTime = object.optInt("consultTotalTime",0);
		areaName = object.optString("areaName");
		scheduleId = object.optLong("scheduleId",0);
		orderTime = object.optString("orderTime");
        doctorHeadPhoto = object.optString("doctorHeadPhoto");
		return this;
	}
	
}
