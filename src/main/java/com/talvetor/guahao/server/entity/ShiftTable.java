package com.talvetor.guahao.server.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * One clinic shift of a doctor (/doctor/doctorshiftcase/list). Callers from several versions of
 * the app read the same values under different names; each alias says which value it is.
 */
public class ShiftTable implements Serializable, Displayable {
    private static final long serialVersionUID = -1398846205713260754L;

    /**
     * Whether a shift can still be booked.
     */
    public enum Status {
        OVER("已过期"),
        CANCELED("已取消"),
        STOPPED("停诊"),
        FULL("约满"),
        AVAILABLE("可预约");

        private final String label;

        Status(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    private String shiftCaseId;
    /**
     * Morning or afternoon, as text.
     */
    private String apm;
    private Date date;
    /**
     * In fen.
     */
    private int price;
    private String clinicType;
    private String hospDeptId;
    private String hospDeptName;
    private int orderNum;
    private Status status;
    /**
     * 1 when platformDesc must be shown before booking.
     */
    private int hintPlatformDesc;
    private String platformDesc;

    public void setShiftCaseId(String shiftCaseId) {
        this.shiftCaseId = shiftCaseId;
    }

    /** Same value as shiftCaseId. */
    public String getShiftId() {
        return shiftCaseId;
    }

    /** Same value as shiftCaseId. */
    public String getShiftName() {
        return shiftCaseId;
    }

    public void setApm(String apm) {
        this.apm = apm;
    }

    /** Same value as apm. */
    public String getAmPm() {
        return apm;
    }

    /** Same value as apm. */
    public String getStartTime() {
        return apm;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /** Same value as date. */
    public Date getClinicDate() {
        return date;
    }

    /** Same value as date. */
    public Date getShiftDate() {
        return date;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /** Same value as price. */
    public int getFee() {
        return price;
    }

    /** Same value as price. */
    public int getQuota() {
        return price;
    }

    public String getClinicType() {
        return clinicType;
    }

    public void setClinicType(String clinicType) {
        this.clinicType = clinicType;
    }

    /** Same value as clinicType. */
    public String getLocation() {
        return clinicType;
    }

    public void setHospDeptId(String hospDeptId) {
        this.hospDeptId = hospDeptId;
    }

    public void setHospDeptName(String hospDeptName) {
        this.hospDeptName = hospDeptName;
    }

    /** The department name (hospDeptName). */
    public String getEndTime() {
        return hospDeptName;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setHintPlatformDesc(int hintPlatformDesc) {
        this.hintPlatformDesc = hintPlatformDesc;
    }

    /** Same value as hintPlatformDesc. */
    public int getOrderNo() {
        return hintPlatformDesc;
    }

    public void setPlatformDesc(String platformDesc) {
        this.platformDesc = platformDesc;
    }

    /** Same value as platformDesc. */
    public String getRemark() {
        return platformDesc;
    }

    /** The department name (hospDeptName). */
    @Override
    public String getTitle() {
        return hospDeptName;
    }

    /** The status's label. */
    @Override
    public String getStatusText() {
        return status.getLabel();
    }
}
