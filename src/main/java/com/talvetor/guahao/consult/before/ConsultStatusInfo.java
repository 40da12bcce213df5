/*
 * Holds the status of one pre-consultation as read from a JSON object. ConsultStateLoadTask uses
 * status and surplusAskNum to choose the reply layout's mode.
 */
package com.talvetor.guahao.consult.before;

import org.json.JSONObject;

public class ConsultStatusInfo {
    /**
     * consultId : 0
     * consultOrderId :
     * businessType : 0
     * status : 0
     * isPay : 0
     * surplusAskNum : 0
     * source : 0
     * doctorId :
     * doctorName :
     * content :
     * refundType : 0
     */

    private long consultId;
    private String consultOrderId;
    private int businessType;
    /**
     * This is compared against ConsultState codes to pick the reply layout's mode.
     */
    private int status;
    private int isPay;
    /**
     * A value of 0 means no questions are left. Together with a replyed or wait-reply status, it
     * changes what the reply layout shows.
     */
    private int surplusAskNum;
    private int source;
    private String doctorId;
    private String doctorName;
    private String content;
    private int refundType;


    public int getRefundType() {
        return refundType;
    }

    public int getStatus() {
        return status;
    }

    public int getIsPay() {
        return isPay;
    }

    public int getSurplusAskNum() {
        return surplusAskNum;
    }

    public String getDoctorId() {
        return doctorId;
    }


    /**
     * Overwrites every field from the object. A missing key gives 0 for numbers and "" for
     * strings, so parsing never fails on absent keys. It returns this to allow chaining after
     * construction.
     */
    public ConsultStatusInfo parse(JSONObject object) {
        this.consultId = object.optLong("consultId", 0);
        this.consultOrderId = object.optString("consultOrderId", "");
        this.businessType = object.optInt("businessType", 0);
        this.status = object.optInt("status", 0);
        this.isPay = object.optInt("isPay", 0);
        this.surplusAskNum = object.optInt("surplusAskNum", 0);
        this.source = object.optInt("source", 0);
        this.doctorId = object.optString("doctorId", "");
        this.doctorName = object.optString("doctorName", "");
        this.content = object.optString("content", "");
        this.refundType = object.optInt("refundType", 0);
        return this;
    }
}
