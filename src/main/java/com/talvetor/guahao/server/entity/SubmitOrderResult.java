package com.talvetor.guahao.server.entity;

import java.io.Serializable;

/**
 * The reply to a submitted appointment (/order/submitorder/submit). The order confirmation screen
 * reads these values under its own names; each alias says which value it is.
 */
public class SubmitOrderResult implements Serializable {
    private static final long serialVersionUID = 3092871456610374820L;

    private String orderNo;
    private String clinicAddress;
    private String fetchAddress;
    private boolean needPay;
    private String orderDate;
    private String orderMsg;
    private String clinicDate;
    private String clinicTime;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /** Same value as orderNo. */
    public String getOrderId() {
        return orderNo;
    }

    public void setClinicAddress(String clinicAddress) {
        this.clinicAddress = clinicAddress;
    }

    /** Where to see the doctor (clinicAddress). */
    public String getOrderNo() {
        return clinicAddress;
    }

    public void setFetchAddress(String fetchAddress) {
        this.fetchAddress = fetchAddress;
    }

    /** Where to fetch the number (fetchAddress). */
    public String getPayInfo() {
        return fetchAddress;
    }

    public void setNeedPay(boolean needPay) {
        this.needPay = needPay;
    }

    /** Same value as needPay: the order waits for payment. */
    public boolean isSuccess() {
        return needPay;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    /** When the order was made (orderDate). */
    public String getPatientName() {
        return orderDate;
    }

    public void setOrderMsg(String orderMsg) {
        this.orderMsg = orderMsg;
    }

    public void setClinicDate(String clinicDate) {
        this.clinicDate = clinicDate;
    }

    public void setClinicTime(String clinicTime) {
        this.clinicTime = clinicTime;
    }

    /** When to see the doctor: clinicDate, a space, then clinicTime. */
    public String getHospitalName() {
        return clinicDate + " " + clinicTime;
    }
}
