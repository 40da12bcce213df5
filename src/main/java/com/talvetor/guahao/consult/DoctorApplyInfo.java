package com.talvetor.guahao.consult;

/**
 * Plain data holder for one doctor application. SubmitApplyTask hands it to the server's
 * updateDoctorApplyStatus together with a type code. Status is a bare int; nothing here checks its
 * range, and every field may stay null.
 */
public class DoctorApplyInfo {

	private int status;
	private String doctorName;
	private String doctorTitle;
	private String department;
	private String hospitalName;
	private String consultTime;
	private String remark;
	private String phone;

	private String address;

	private String patientName;
	private String note;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getDoctorTitle() {
		return doctorTitle;
	}

	public void setDoctorTitle(String doctorTitle) {
		this.doctorTitle = doctorTitle;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getConsultTime() {
		return consultTime;
	}

	public void setConsultTime(String consultTime) {
		this.consultTime = consultTime;
	}

	public String getNote() {
		return note;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public void setNote(String note) {
		this.note = note;
	}

}
