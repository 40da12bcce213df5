package com.talvetor.guahao.server.entity;

import java.io.Serializable;

/**
 * The booking rules of a hospital, a department and a doctor. Callers from several versions of
 * the app read them under two sets of names; each alias says which rule it is.
 */
public class OrderRule implements Serializable {
    private static final long serialVersionUID = 6937521840095716284L;

    private String hospitalRule;
    private String departmentRule;
    private String doctorRule;

    public String getHospitalRule() {
        return hospitalRule;
    }

    public void setHospitalRule(String hospitalRule) {
        this.hospitalRule = hospitalRule;
    }

    public void setDepartmentRule(String departmentRule) {
        this.departmentRule = departmentRule;
    }

    public String getDoctorRule() {
        return doctorRule;
    }

    public void setDoctorRule(String doctorRule) {
        this.doctorRule = doctorRule;
    }

    /** Same value as departmentRule. */
    public String getDeptRule() {
        return departmentRule;
    }

    /** The hospital rule. */
    public String getRuleId() {
        return hospitalRule;
    }

    /** The department rule. */
    public String getRuleName() {
        return departmentRule;
    }

    /** The doctor rule. */
    public String getRuleContent() {
        return doctorRule;
    }
}
