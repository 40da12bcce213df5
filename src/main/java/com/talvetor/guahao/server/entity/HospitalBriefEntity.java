/*
 * Keeps one hospital's summary in plain fields. Each hosp* accessor reads or writes the same field
 * as its hospital* counterpart, so a value written under either name is seen under both. When both
 * setters are called, the last call wins.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;

/**
 * Summary of one hospital, as listed by the hospital search. Callers from several versions of the
 * app read the same values under hospital* and hosp* names.
 */
public class HospitalBriefEntity implements Serializable {
    /**
     * Fixed, so changing members does not by itself change the stream id and stop serialized
     * instances from being read back.
     */
    private static final long serialVersionUID = 7361952048315762210L;

    private String hospitalId;
    private String hospitalName;
    private String hospitalAddress;
    private String hospitalPhoto;
    private String hospitalLevel;
    /**
     * Boxed, so a coordinate stays null until set.
     */
    private Double longitude;
    private Double latitude;
    /**
     * A primitive, so it reads 0 until set; getHospRank returns it.
     */
    private int patientCount;
    private String description;

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setHospitalAddress(String hospitalAddress) {
        this.hospitalAddress = hospitalAddress;
    }

    public void setHospitalPhoto(String hospitalPhoto) {
        this.hospitalPhoto = hospitalPhoto;
    }

    public void setHospitalLevel(String hospitalLevel) {
        this.hospitalLevel = hospitalLevel;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setPatientCount(int patientCount) {
        this.patientCount = patientCount;
    }

    /** Same value as hospitalId. */
    public String getHospId() {
        return hospitalId;
    }

    public void setHospId(String hospId) {
        // Writes hospitalId: setHospitalId("a") then setHospId("b") leaves getHospitalId and
        // getHospId both returning "b".
        this.hospitalId = hospId;
    }

    /** Same value as hospitalName. */
    public String getHospName() {
        return hospitalName;
    }

    public void setHospName(String hospName) {
        this.hospitalName = hospName;
    }

    /** Same value as hospitalLevel. */
    public String getHospLevel() {
        return hospitalLevel;
    }

    public void setHospLevel(String hospLevel) {
        this.hospitalLevel = hospLevel;
    }

    /** Same value as hospitalPhoto. */
    public String getHospPhotoAddr() {
        return hospitalPhoto;
    }

    /** The patient count, which the hospital list shows. */
    public int getHospRank() {
        return patientCount;
    }

    public void setHospAddr(String hospAddr) {
        this.hospitalAddress = hospAddr;
    }

    public void setHospLatitude(Double hospLatitude) {
        // Shares latitude with setLatitude, and the later call overwrites the earlier one.
        this.latitude = hospLatitude;
    }

    public void setHospLongitude(Double hospLongitude) {
        this.longitude = hospLongitude;
    }

    public void setHospDescription(String hospDescription) {
        // Fills the description field, which no other setter writes.
        this.description = hospDescription;
    }
}
