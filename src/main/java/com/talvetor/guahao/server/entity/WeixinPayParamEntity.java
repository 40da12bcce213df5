/*
 * Carries the reply to a WeChat Pay parameter request. It has three reply fields (code, flag,
 * message) and the values a client needs to start payment: app id, partner id, prepay id, nonce,
 * timestamp, package value and signature. Every value arrives through a setter and is stored as
 * given. Nothing here derives, checks or changes a value, so each getter returns exactly what its
 * setter stored, or null before that.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;

/**
 * The parameters of a WeChat Pay request (/pay/wxpay/getpayparam).
 */
public class WeixinPayParamEntity implements Serializable {
    /**
     * Fixed so serialized instances stay readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 7190245838163620554L;

    private String code;
    private String flag;
    private String message;
    /**
     * The signature of the request.
     */
    private String payParam;
    private String appId;
    private String appKey;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    /**
     * Held as a String, so the server's value passes to getTimeStamp with no numeric conversion or
     * rounding.
     */
    private String timeStamp;
    private String packageValue;

    public void setCode(String code) {
        this.code = code;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPayParam() {
        return payParam;
    }

    public void setPayParam(String payParam) {
        this.payParam = payParam;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    /** The request's package value ("Sign=WXPay" unless the server says). */
    public String getPackageValue() {
        return packageValue;
    }
}
