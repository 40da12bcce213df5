/*
 * Holds the full detail of one video consult order, built from a server JSON object by fromJson
 * and read through its getters. fromJson creates a fresh instance and copies each key through a
 * setter. consultId is the only key read strictly; every other missing key becomes an empty string
 * or zero, except the patientSex and orderStatus defaults. Several fields, such as meetingId,
 * doctorUserId, patientId and the video and pay times, have setters but no getters.
 */
package com.talvetor.guahao.videoconsult;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoOrderDetailEntity implements Serializable {

	private static final long serialVersionUID = -4613402756430155403L;

	/**
	 * Required: fromJson reads it with getLong, which accepts a number or a numeric string and
	 * throws otherwise.
	 */
	private long consultId;
	private String orderNo;
	/**
	 * Filled by fromJson through setMeetingId and not exposed by a getter.
	 */
	private long meetingId;
	/**
	 * Kept as a string, while doctorUserId is numeric; fromJson reads them from separate keys.
	 */
	private String doctorId;
	private long doctorUserId;
	private String doctorName;
	private String doctorHeadPhoto;
	private String departmentName;
	private String techicalTitle;
	private String disease;
	private long patientId;
	private long patientUserId;
	private String patientName;
	private int patientAge;
	private int patientSex;
	private String patientHeadPhoto;
	private String content;
	/**
	 * Stored as a single string; fromJson does not split it.
	 */
	private String images;
	private String voiceFile;
	private int orderStatus;
	private String videoStartTime;
	private String videoEndTime;
	private int consultTotalTime;
	private String orderTime;
	
	/**
	 * Integer flag read with optInt, so it is 0 when the key is absent.
	 */
	private int isPay;
	private String payTime;
	private String payType;
	private String payName;
	//退款类型
	private int withdrawType;
	//退款原因
	private String withdrawReason;
	//会诊价格
	private int fee;
	//医院名字
	private String hospitalName;

	public long getConsultId() {
		return consultId;
	}

	public void setConsultId(long consultId) {
		this.consultId = consultId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setMeetingId(long meetingId) {
		this.meetingId = meetingId;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public void setDoctorUserId(long doctorUserId) {
		this.doctorUserId = doctorUserId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public void setDoctorHeadPhoto(String doctorHeadPhoto) {
		this.doctorHeadPhoto = doctorHeadPhoto;
	}

	public void setConsultTotalTime(int consultTotalTime) {
		this.consultTotalTime = consultTotalTime;
	}

	public void setPatientId(long patientId) {
		this.patientId = patientId;
	}

	public long getPatientUserId() {
		return patientUserId;
	}

	public void setPatientUserId(long patientUserId) {
		this.patientUserId = patientUserId;
	}

	public String getDoctorHeadPhoto() {
		return doctorHeadPhoto;
	}
	
	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public void setIsPay(int isPay) {
		this.isPay = isPay;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setTechicalTitle(String techicalTitle) {
		this.techicalTitle = techicalTitle;
	}

	public void setWithdrawType(int withdrawType) {
		this.withdrawType = withdrawType;
	}

	public String getTechicalTitle() {
		return techicalTitle;
	}

	public void setDisease(String disease) {
		this.disease = disease;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public String getDisease() {
		return disease;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}
	
	public void setPatientHeadPhoto(String patientHeadPhoto) {
		this.patientHeadPhoto = patientHeadPhoto;
	}

	public String getPatientName() {
		return patientName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getPatientAge() {
		return patientAge;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public int getPatientSex() {
		return patientSex;
	}

	public void setVoiceFile(String voiceFile) {
		this.voiceFile = voiceFile;
	}

	public String getPatientHeadPhoto() {
		return patientHeadPhoto;
	}

	public void setVideoStartTime(String videoStartTime) {
		this.videoStartTime = videoStartTime;
	}

	public String getContent() {
		return content;
	}

	public void setVideoEndTime(String videoEndTime) {
		this.videoEndTime = videoEndTime;
	}

	public String getImages() {
		return images;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public int getConsultTotalTime() {
		return consultTotalTime;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	public int getIsPay() {
		return isPay;
	}

	public void setWithdrawReason(String withdrawReason) {
		this.withdrawReason = withdrawReason;
	}

	public String getPayName() {
		return payName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public int getWithdrawType() {
		return withdrawType;
	}

	public String getWithdrawReason() {
		return withdrawReason;
	}

	public int getFee() {
		return fee;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	/**
	 * Builds a new entity instead of filling an existing one. optString returns an empty string
	 * for absent keys, and optLong and optInt fall back for absent or unconvertible values, so
	 * only consultId can make this throw.
	 */
	public static VideoOrderDetailEntity fromJson(JSONObject jsonObject) throws JSONException {
		VideoOrderDetailEntity videoOrderDetailEntity = new VideoOrderDetailEntity();
		// For example, a consultId of "42" gives 42, while a missing consultId aborts the whole
		// parse with JSONException.
		videoOrderDetailEntity.setConsultId(jsonObject.getLong("consultId"));
		videoOrderDetailEntity.setOrderNo(jsonObject.optString("orderNo"));
		videoOrderDetailEntity.setMeetingId(jsonObject.optLong("meetingId"));
		videoOrderDetailEntity.setDoctorId(jsonObject.optString("doctorId"));
		videoOrderDetailEntity.setDoctorUserId(jsonObject.optLong("doctorUserId"));
		videoOrderDetailEntity.setDoctorName(jsonObject.optString("doctorName"));
		videoOrderDetailEntity.setDoctorHeadPhoto(jsonObject.optString("doctorHeadPhoto"));
		videoOrderDetailEntity.setDepartmentName(jsonObject.optString("departmentName"));
		videoOrderDetailEntity.setTechicalTitle(jsonObject.optString("techicalTitle"));
		videoOrderDetailEntity.setDisease(jsonObject.optString("disease"));
		videoOrderDetailEntity.setPatientId(jsonObject.optLong("patientId"));
		videoOrderDetailEntity.setPatientUserId(jsonObject.optLong("patientUserId"));
		videoOrderDetailEntity.setPatientName(jsonObject.optString("patientName"));
		videoOrderDetailEntity.setPatientAge(jsonObject.optInt("patientAge"));
		// An absent patientSex becomes 1, so an entity parsed without this key reports 1 from
		// getPatientSex.
		videoOrderDetailEntity.setPatientSex(jsonObject.optInt("patientSex",1));
		videoOrderDetailEntity.setPatientHeadPhoto(jsonObject.optString("patientHeadPhoto"));
		videoOrderDetailEntity.setContent(jsonObject.optString("content"));
		videoOrderDetailEntity.setImages(jsonObject.optString("images"));
		videoOrderDetailEntity.setVoiceFile(jsonObject.optString("voiceFile"));
		// An absent status becomes -1, so it can be told apart from a real status of 0.
		videoOrderDetailEntity.setOrderStatus(jsonObject.optInt("orderStatus",-1));
		videoOrderDetailEntity.setVideoStartTime(jsonObject.optString("videoStartTime"));
		videoOrderDetailEntity.setVideoEndTime(jsonObject.optString("videoEndTime"));
		// optInt truncates a fractional number, so 30.7 becomes 30.
		videoOrderDetailEntity.setConsultTotalTime(jsonObject.optInt("consultTotalTime"));
		videoOrderDetailEntity.setOrderTime(jsonObject.optString("orderTime"));
		videoOrderDetailEntity.setIsPay(jsonObject.optInt("isPay"));
		videoOrderDetailEntity.setPayTime(jsonObject.optString("payTime"));
		videoOrderDetailEntity.setPayType(jsonObject.optString("payType"));
		videoOrderDetailEntity.setPayName(jsonObject.optString("payName"));
		videoOrderDetailEntity.setWithdrawType(jsonObject.optInt("withdrawType"));
		videoOrderDetailEntity.setWithdrawReason(jsonObject.optString("withdrawReason"));
		// The fee is copied as an integer with no scaling; any conversion for display is left to
		// the caller.
		videoOrderDetailEntity.setFee(jsonObject.optInt("fee"));
		// The explicit empty fallback gives the same result as the one-argument optString calls
		// above for an absent key.
		videoOrderDetailEntity.setHospitalName(jsonObject.optString("hospitalName", ""));
		return videoOrderDetailEntity;
	}

	public void setPatientAge(int patientAge) {
		this.patientAge = patientAge;
	}

	public void setPatientSex(int patientSex) {
		this.patientSex = patientSex;
	}

	/**
	 * Accepts any int, including the -1 that fromJson stores for a missing status.
	 */
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

}
