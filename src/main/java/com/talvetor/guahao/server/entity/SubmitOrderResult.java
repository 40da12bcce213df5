package com.talvetor.guahao.server.entity;

import java.io.Serializable;

/**
 * The reply to a submitted appointment (/order/submitorder/submit), which the order confirmation
 * screen shows.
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

    /** Where to see the doctor. */
    public String getClinicAddress() {
        return clinicAddress;
    }

    public void setFetchAddress(String fetchAddress) {
        this.fetchAddress = fetchAddress;
    }

    /** Where to fetch the number. */
    public String getFetchAddress() {
        return fetchAddress;
    }

    public void setNeedPay(boolean needPay) {
        this.needPay = needPay;
    }

    /** The order waits for payment. */
    public boolean isNeedPay() {
        return needPay;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    /** When the order was made. */
    public String getOrderDate() {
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

    public String getClinicDate() {
        return clinicDate;
    }

    public String getClinicTime() {
        return clinicTime;
    }
}
