package com.talvetor.guahao.server.entity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One appointment order, as the order list and order detail replies give it. Callers from several
 * versions of the app read the same values under different names; each alias says which value it
 * is.
 */
public class AppointmentOrder implements Serializable {
    private static final long serialVersionUID = -8315907264028431576L;

    private String orderNo;
    private String createdTime;
    private String hospitalId;
    private String hospitalName;
    private String hospitalAddress;
    private String expertId;
    private String expertName;
    private String expertPhoto;
    private String expertAcademicTitle;
    private String expertTechicalTitle;
    private String hospDeptId;
    private String hospDeptName;
    /**
     * The status as text, for example "待支付" or "待就医".
     */
    private String orderStatus;
    /**
     * The status as a code (1 and 2 can be cancelled, 4 and 10 booked again); it also picks the
     * list row's shortcut button.
     */
    private int action;
    private String clinicType;
    /**
     * In fen.
     */
    private int clinicFee;
    private Date clinicDate;
    private String clinicTime;
    private String clinicAddress;
    private String fetchAddress;
    private String mobile;
    private String cardNo;
    private String patientName;
    private String visitType;
    private String agentName;
    private String agentCardNo;
    private String agentMobile;
    private String hospOrderNo;
    private String clinicNo;
    /**
     * Minutes left to pay.
     */
    private int expire;
    private int payState;
    /**
     * How many more times the SMS can be resent.
     */
    private int resendSms;
    private boolean needPush;
    private boolean onlinePay;
    private boolean repayable;
    private String shareStatus;
    private String doctorSpecialty;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setHospitalAddress(String hospitalAddress) {
        this.hospitalAddress = hospitalAddress;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }

    public void setExpertPhoto(String expertPhoto) {
        this.expertPhoto = expertPhoto;
    }

    public void setExpertAcademicTitle(String expertAcademicTitle) {
        this.expertAcademicTitle = expertAcademicTitle;
    }

    public void setExpertTechicalTitle(String expertTechicalTitle) {
        this.expertTechicalTitle = expertTechicalTitle;
    }

    public void setHospDeptId(String hospDeptId) {
        this.hospDeptId = hospDeptId;
    }

    public void setHospDeptName(String hospDeptName) {
        this.hospDeptName = hospDeptName;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getClinicType() {
        return clinicType;
    }

    public void setClinicType(String clinicType) {
        this.clinicType = clinicType;
    }

    public void setClinicFee(int clinicFee) {
        this.clinicFee = clinicFee;
    }

    public Date getClinicDate() {
        return clinicDate;
    }

    public void setClinicDate(Date clinicDate) {
        this.clinicDate = clinicDate;
    }

    public String getClinicTime() {
        return clinicTime;
    }

    public void setClinicTime(String clinicTime) {
        this.clinicTime = clinicTime;
    }

    public void setClinicAddress(String clinicAddress) {
        this.clinicAddress = clinicAddress;
    }

    public void setFetchAddress(String fetchAddress) {
        this.fetchAddress = fetchAddress;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getVisitType() {
        return visitType;
    }

    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setAgentCardNo(String agentCardNo) {
        this.agentCardNo = agentCardNo;
    }

    public void setAgentMobile(String agentMobile) {
        this.agentMobile = agentMobile;
    }

    public String getHospOrderNo() {
        return hospOrderNo;
    }

    public void setHospOrderNo(String hospOrderNo) {
        this.hospOrderNo = hospOrderNo;
    }

    public void setClinicNo(String clinicNo) {
        this.clinicNo = clinicNo;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public void setResendSms(int resendSms) {
        this.resendSms = resendSms;
    }

    public void setNeedPush(boolean needPush) {
        this.needPush = needPush;
    }

    public boolean isOnlinePay() {
        return onlinePay;
    }

    public boolean isRepayable() {
        return repayable;
    }

    public String getShareStatus() {
        return shareStatus;
    }

    public String getDoctorSpecialty() {
        return doctorSpecialty;
    }

    /** Same value as doctorSpecialty. */
    public String getDoctSkill() {
        return doctorSpecialty;
    }

    /** The clinic date as yyyy-MM-dd, a space, then the clinic time. */
    public String getDoctorDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(clinicDate) + " " + clinicTime;
    }

    /** Same value as orderNo. */
    public String getOrderId() {
        return orderNo;
    }

    /** Same value as createdTime. */
    public String getRegTime() {
        return createdTime;
    }

    /** Same value as createdTime. */
    public String getOrderTime() {
        return createdTime;
    }

    /** Same value as hospitalId. */
    public String getHospId() {
        return hospitalId;
    }

    /** Same value as hospitalName. */
    public String getHospName() {
        return hospitalName;
    }

    /** Same value as hospitalAddress. */
    public String getHospDescription() {
        return hospitalAddress;
    }

    /** Same value as expertId. */
    public String getDoctorId() {
        return expertId;
    }

    /** Same value as expertId. */
    public String getDoctId() {
        return expertId;
    }

    /** Same value as expertName. */
    public String getDoctorName() {
        return expertName;
    }

    /** Same value as expertName. */
    public String getDoctName() {
        return expertName;
    }

    /** Same value as expertPhoto. */
    public String getDoctorPhoto() {
        return expertPhoto;
    }

    /** Same value as expertPhoto. */
    public String getDoctPhoto() {
        return expertPhoto;
    }

    /** Same value as expertAcademicTitle. */
    public String getAcademicTitle() {
        return expertAcademicTitle;
    }

    /** Same value as expertTechicalTitle. */
    public String getTechTitle() {
        return expertTechicalTitle;
    }

    /** Same value as expertTechicalTitle. */
    public String getDoctorTitle() {
        return expertTechicalTitle;
    }

    /** Same value as expertTechicalTitle. */
    public String getDoctTitle() {
        return expertTechicalTitle;
    }

    /** Same value as hospDeptId. */
    public String getDeptId() {
        return hospDeptId;
    }

    /** Same value as hospDeptName. */
    public String getDeptName() {
        return hospDeptName;
    }

    /** Same value as hospDeptName. */
    public String getDepartmentName() {
        return hospDeptName;
    }

    /** Same value as orderStatus. */
    public String getStatusName() {
        return orderStatus;
    }

    /** Same value as action. */
    public int getStatus() {
        return action;
    }

    /** Same value as action. */
    public int getActionType() {
        return action;
    }

    /** Same value as clinicFee. */
    public int getFee() {
        return clinicFee;
    }

    /** Same value as clinicDate. */
    public Date getTakeTime() {
        return clinicDate;
    }

    /** Same value as clinicTime. */
    public String getClinicPeriod() {
        return clinicTime;
    }

    /** Same value as fetchAddress. */
    public String getPickupDestination() {
        return fetchAddress;
    }

    /** Same value as clinicAddress. */
    public String getTakeDestination() {
        return clinicAddress;
    }

    /** Same value as mobile. */
    public String getPhone() {
        return mobile;
    }

    /** Same value as cardNo. */
    public String getIdCardNo() {
        return cardNo;
    }

    /** Same value as clinicNo. */
    public String getVisitCardNo() {
        return clinicNo;
    }

    /** Same value as expire. */
    public int getLeftPayMinutes() {
        return expire;
    }

    /** Same value as payState. */
    public int getPayStatus() {
        return payState;
    }

    /** Same value as resendSms. */
    public int getSmsResendCount() {
        return resendSms;
    }
}
