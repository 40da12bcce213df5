/*
 * Carries the details of one registration order as a serializable value object. It holds the order
 * number, hospital, department, doctor and clinic, the patient's identity and contact, the fee,
 * visit date, time slot and a status code. Every field is a plain string except status and count,
 * which are ints and default to 0. Nothing is validated or converted, so fee, visit date and time
 * slot keep whatever text the setter receives. Fields are reached only through their individual
 * getters and setters.
 */
package com.talvetor.guahao.casedetail.entity;

import java.io.Serializable;

/**
 * 类说明：挂号信息
 */
public class GuahaoEntity implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String orderNo;
	private String hospitalName;
	private String departmentName;
	/**
	 * Status is kept as a raw int code; this class gives no meaning to its values.
	 */
	private int status;	
	private String patientName;
	private String patientPhone;
	private String patientId;
	private String doctorName;
	private String clinicName;
	private String address;
    /**
     * The fee is stored as text rather than a number, so no arithmetic or rounding happens here.
     */
    private String fee;
    private String visitDate;
    /**
     * The count is an int and is 0 until setCount is called.
     */
    private int count;
    private String diagnosis;
    private String insuranceType;
    private String remark;    
    private String timeSlot;
	public String getTimeSlot() {
		return timeSlot;
	}
	public void setTimeSlot(String timeSlot) {
		this.timeSlot = timeSlot;
	}
	/**
	 * @param remark the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * @return the insuranceType
	 */
	public String getInsuranceType() {
		return insuranceType;
	}
	/**
	 * @param insuranceType the insuranceType to set
	 */
	public void setInsuranceType(String insuranceType) {
		this.insuranceType = insuranceType;
	}
	/**
	 * @param diagnosis the diagnosis to set
	 */
	public void setDiagnosis(String diagnosis) {
		this.diagnosis = diagnosis;
	}
	public String getDoctorName() {
		return doctorName;
	}
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	public String getHospitalName() {
		return hospitalName;
	}
	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getDepartmentName() {
		return departmentName;
	}
	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getPatientName() {
		return patientName;
	}
	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}
	public String getPatientPhone() {
		return patientPhone;
	}
	public void setPatientPhone(String patientPhone) {
		this.patientPhone = patientPhone;
	}
	public String getPatientId() {
		return patientId;
	}
	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}
	public String getClinicName() {
		return clinicName;
	}
	public void setClinicName(String clinicName) {
		this.clinicName = clinicName;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getVisitDate() {
		return visitDate;
	}
	public void setVisitDate(String visitDate) {
		this.visitDate = visitDate;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
    
}
