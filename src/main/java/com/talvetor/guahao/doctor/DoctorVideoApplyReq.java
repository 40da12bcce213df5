package com.talvetor.guahao.doctor;

import java.io.Serializable;

/**
 * 
 * <p>
 * Description: 视频咨询申请请求
 */
public class DoctorVideoApplyReq implements Serializable {

    private static final long serialVersionUID = -7715429534186740581L;

    /**
     * There is no setter, so every instance reports type 1.
     */
    private int type = 1;
    private String name;
    private String phone;
    private String idCard;
    private String address;
    private String remark;
    private String symptoms;
    /**
     * Stays 0 unless set.
     */
    private long timestamp;
    private String email;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public void setSymptoms(String symptoms) {
        this.symptoms = symptoms;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

}
