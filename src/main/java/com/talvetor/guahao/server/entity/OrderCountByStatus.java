package com.talvetor.guahao.server.entity;

import java.io.Serializable;

/**
 * How many of the user's orders wait in each state (/order/orderstatistics/info), for the badges
 * of the order tabs.
 */
public class OrderCountByStatus implements Serializable {
    private static final long serialVersionUID = -2515493026619403871L;

    private int notConfirmCount;
    private int notPayCount;
    private int notTreatmentCount;

    public void setNotConfirmCount(int notConfirmCount) {
        this.notConfirmCount = notConfirmCount;
    }

    public void setNotPayCount(int notPayCount) {
        this.notPayCount = notPayCount;
    }

    public void setNotTreatmentCount(int notTreatmentCount) {
        this.notTreatmentCount = notTreatmentCount;
    }

    /** Orders waiting for payment (待支付 badge, notPayCount). */
    public int getFinishedCount() {
        return notPayCount;
    }

    /** Orders waiting for the visit (待就医 badge, notTreatmentCount). */
    public int getPendingCount() {
        return notTreatmentCount;
    }

    /** Orders waiting for confirmation (notConfirmCount). */
    public int getPaidCount() {
        return notConfirmCount;
    }
}
