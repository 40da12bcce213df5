package com.talvetor.guahao.server.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the booking screens collect for one appointment, sent by /order/submitorder/submit.
 * Callers from several versions of the app set the same values under different names; each alias
 * says which value it is.
 */
public class OrderSubmitEntity implements Serializable {
    private static final long serialVersionUID = 8675164320794159327L;

    private String hospitalId;
    private String hospDeptId;
    private String shiftCaseId;
    private String expertId;
    private String timeSectionId;
    private String timeSection;
    /**
     * The visit type id.
     */
    private String visitType;
    private String visitTypeName;
    /**
     * The mobile the check code is sent to.
     */
    private String backupMobile;
    private String checkCode;
    private ContactEntity patient;
    private ContactEntity escort;
    private boolean onlinePay;
    /**
     * The filled-in form entries.
     */
    private List<NameValuePair> requiredDatas;
    private String note;
    private String state;
    private String description;
    private boolean agreed;

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospDeptId() {
        return hospDeptId;
    }

    /** Sets hospDeptId, the id the booking form (OrderInfo) belongs to. */
    public void setOrderId(String orderId) {
        this.hospDeptId = orderId;
    }

    public String getShiftCaseId() {
        return shiftCaseId;
    }

    /** Sets shiftCaseId. */
    public void setShiftId(String shiftId) {
        this.shiftCaseId = shiftId;
    }

    public String getExpertId() {
        return expertId;
    }

    /** Sets expertId. */
    public void setDoctorId(String doctorId) {
        this.expertId = doctorId;
    }

    public String getTimeSectionId() {
        return timeSectionId;
    }

    /** Sets timeSectionId. */
    public void setTimeSectionCode(String timeSectionCode) {
        this.timeSectionId = timeSectionCode;
    }

    public String getTimeSection() {
        return timeSection;
    }

    /** Sets timeSection. */
    public void setTimeSectionName(String timeSectionName) {
        this.timeSection = timeSectionName;
    }

    public String getVisitType() {
        return visitType;
    }

    /** Sets visitType. */
    public void setVisitTypeCode(String visitTypeCode) {
        this.visitType = visitTypeCode;
    }

    public String getVisitTypeName() {
        return visitTypeName;
    }

    public void setVisitTypeName(String visitTypeName) {
        this.visitTypeName = visitTypeName;
    }

    /** Same value as visitTypeName. */
    public String getRemark() {
        return visitTypeName;
    }

    public String getBackupMobile() {
        return backupMobile;
    }

    /** Sets backupMobile. */
    public void setMobile(String mobile) {
        this.backupMobile = mobile;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public ContactEntity getPatient() {
        return patient;
    }

    public void setPatient(ContactEntity patient) {
        this.patient = patient;
    }

    /** Same value as patient. */
    public ContactEntity getPatientContact() {
        return patient;
    }

    public ContactEntity getEscort() {
        return escort;
    }

    public void setEscort(ContactEntity escort) {
        this.escort = escort;
    }

    public boolean isOnlinePay() {
        return onlinePay;
    }

    /** Same value as onlinePay. */
    public boolean isOnlinePayment() {
        return onlinePay;
    }

    public void setOnlinePayment(boolean onlinePayment) {
        this.onlinePay = onlinePayment;
    }

    public List<NameValuePair> getRequiredDatas() {
        return requiredDatas;
    }

    /** Same list as requiredDatas. */
    public List<NameValuePair> getExtraParams() {
        return requiredDatas;
    }

    public void setFormValues(List<NameValues> formValues) {
        this.requiredDatas = new ArrayList<NameValuePair>(formValues);
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** Same value as agreed. */
    public boolean isConfirmed() {
        return agreed;
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }
}
