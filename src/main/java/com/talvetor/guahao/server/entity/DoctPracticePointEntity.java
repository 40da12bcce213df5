/*
 * Serializable pair of clinic description and clinic address for a doctor's practice point. The
 * pair can be filled from JSON in one chained call.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class DoctPracticePointEntity implements Serializable {
    private static final long serialVersionUID = -3610447958349157279L;
    private String clinicDesc;

    private String clinicAddress;

    public String getClinicDesc() {
        return clinicDesc;
    }

    public void setClinicDesc(String clinicDesc) {
        this.clinicDesc = clinicDesc;
    }

    public String getClinicAddress() {
        return clinicAddress;
    }

    public void setClinicAddress(String clinicAddress) {
        this.clinicAddress = clinicAddress;
    }

    /**
     * Overwrites both fields on every call and returns this, so it can be chained right after the
     * constructor.
     */
    public DoctPracticePointEntity updateFromJson(JSONObject json) {
        // The address is read from the key "clinicAdress". A missing key gives an empty string,
        // not null, and the same holds for "clinicDesc" on the next line.
        setClinicAddress(json.optString("clinicAdress", ""));
        setClinicDesc(json.optString("clinicDesc", ""));
        return this;
    }
}
