/*
 * Holds one hospital search result, filled field by field through setters; nothing here parses or
 * checks a value. Some values come back under getters named for other things, so pick a getter by
 * the field it returns. Departments stay unset until a later call supplies them.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One hospital found by a search, with its departments once they are loaded.
 */
public class SearchDoctHospResEntity implements Serializable {
    /**
     * Fixed so serialized instances stay readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -7012563364892701547L;

    private String hospitalId;
    private String hospitalName;
    private String hospitalLevel;
    private String hospitalPhoto;
    private int doctorNum;
    /**
     * Kept as text rather than a number, so it reaches getDistance exactly as it was set.
     */
    private String patientNum;
    /**
     * Null until setDepartments runs, so callers must check for null before reading it; the list
     * is stored and returned as given, with no copy, so the caller and this entity share it.
     */
    private List<SearchDoctDeptResEntity> departments;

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

    public String getHospitalLevel() {
        return hospitalLevel;
    }

    public void setHospitalLevel(String hospitalLevel) {
        this.hospitalLevel = hospitalLevel;
    }

    public void setHospitalPhoto(String hospitalPhoto) {
        this.hospitalPhoto = hospitalPhoto;
    }

    /** The hospital's photo url (hospitalPhoto). */
    public String getAddress() {
        return hospitalPhoto;
    }

    public void setDoctorNum(int doctorNum) {
        this.doctorNum = doctorNum;
    }

    public void setPatientNum(String patientNum) {
        this.patientNum = patientNum;
    }

    /** The patient count (patientNum). */
    public String getDistance() {
        return patientNum;
    }

    public List<SearchDoctDeptResEntity> getDepartments() {
        return departments;
    }

    public void setDepartments(List<SearchDoctDeptResEntity> departments) {
        this.departments = departments;
    }
}
