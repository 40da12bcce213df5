/*
 * Serializable value object for one appointment order, holding strings plus one int count. Several
 * setters accept other server key names and write into the canonical fields: expertName,
 * expertTechicalTitle, hospDeptName, the clinic date, time and fee, orderStatus, action, resendSms
 * and createdTime. When two setters share a field, whichever ran last decides the value, and only
 * the canonical getters read it back.
 */
package com.talvetor.guahao.me;

import java.io.Serializable;

public class OrderEntity implements Serializable {
    /**
     * Fixed explicitly, so the stream id does not shift with unrelated edits to the class;
     * changing it makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = -2383768850211008994L;

    private String orderNo;

    /**
     * Filled by setDoctorName or setExpertName; the later call wins.
     */
    private String doctorName;
    private String hospitalName;
    /**
     * Filled by setDepartmentName or setHospDeptName.
     */
    private String departmentName;
    /**
     * Filled by setDoctorTitle or setExpertTechicalTitle.
     */
    private String doctorTitle;

    private String patientName;

    private String patientIdCard;

    private String patientPhone;

    /**
     * setClinicDate and setClinicTime also write these two.
     */
    private String visitDate;
    private String visitTime;

    /**
     * Written by both setStatus and setOrderStatus.
     */
    private String status;

    /**
     * Fee kept as text; setClinicFee also writes here.
     */
    private String fee;

    private String payStatus;

    /**
     * Written by both setCreateTime and setCreatedTime.
     */
    private String createTime;
    private String remark;

    private String serialNumber;
    /**
     * Shared by setPayType and setAction, so after setAction getPayType returns the action code
     * rather than a payment type.
     */
    private String payType;

    private String hospitalId;
    private String expertId;
    private String expertPhoto;
    private String expertAcademicTitle;
    private String hospDeptId;

    /**
     * Returns quantity, which setResendSms also fills, so the value may be the remaining resend
     * count.
     */
    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    private int quantity;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setDoctorName(String name) {
        this.doctorName = name;
    }

    public String getDoctorName() {
        return doctorName;
    }

    /** The list sends the doctor as "expertName". */
    public void setExpertName(String expertName) {
        this.doctorName = expertName;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    public String getExpertPhoto() {
        return expertPhoto;
    }

    public void setExpertPhoto(String expertPhoto) {
        this.expertPhoto = expertPhoto;
    }

    public String getExpertAcademicTitle() {
        return expertAcademicTitle;
    }

    public void setExpertAcademicTitle(String expertAcademicTitle) {
        this.expertAcademicTitle = expertAcademicTitle;
    }

    /** The server spells the key "expertTechicalTitle". */
    public void setExpertTechicalTitle(String title) {
        this.doctorTitle = title;
    }

    public String getHospDeptId() {
        return hospDeptId;
    }

    public void setHospDeptId(String hospDeptId) {
        this.hospDeptId = hospDeptId;
    }

    /**
     * Department name under its server key; it lands in the same field as setDepartmentName.
     */
    public void setHospDeptName(String hospDeptName) {
        this.departmentName = hospDeptName;
    }

    /** clinicDate, clinicTime and clinicFee are kept as the visit date, visit time and fee. */
    public void setClinicDate(String clinicDate) {
        this.visitDate = clinicDate;
    }

    public void setClinicTime(String clinicTime) {
        this.visitTime = clinicTime;
    }

    public void setClinicFee(String clinicFee) {
        this.fee = clinicFee;
    }

    /**
     * Server key for the status; same field as setStatus.
     */
    public void setOrderStatus(String orderStatus) {
        this.status = orderStatus;
    }

    /** The action code (1 pay, 2 resend SMS, 3 comment, 4/10 book again) picks the row button. */
    public void setAction(String action) {
        this.payType = action;
    }

    /** How many times the SMS may still be resent; 0 hides the resend button. */
    public void setResendSms(int resendSms) {
        this.quantity = resendSms;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientIdCard() {
        return patientIdCard;
    }

    public void setPatientIdCard(String patientIdCard) {
        this.patientIdCard = patientIdCard;
    }

    public String getPatientPhone() {
        return patientPhone;
    }

    public void setPatientPhone(String patientPhone) {
        this.patientPhone = patientPhone;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Second spelling of the create-time key; both setters store into createTime.
     */
    public void setCreatedTime(String createdTime) {
        this.createTime = createdTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getPayType() {
        return payType;
    }

    /**
     * Overwrites any action code stored by setAction, and setAction overwrites this in turn.
     */
    public void setPayType(String payType) {
        this.payType = payType;
    }

}
