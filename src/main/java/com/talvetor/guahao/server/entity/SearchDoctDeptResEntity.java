package com.talvetor.guahao.server.entity;

import java.io.Serializable;

/**
 * One department of a searched hospital, with how many of its doctors match.
 */
public class SearchDoctDeptResEntity implements Serializable {
    private static final long serialVersionUID = 3381704625579012338L;

    private String hospDeptId;
    private String hospDeptName;
    private int doctorNum;

    public void setHospDeptId(String hospDeptId) {
        this.hospDeptId = hospDeptId;
    }

    public void setHospDeptName(String hospDeptName) {
        this.hospDeptName = hospDeptName;
    }

    /** Same value as hospDeptId. */
    public String getId() {
        return hospDeptId;
    }

    /** Same value as hospDeptName. */
    public String getDeptName() {
        return hospDeptName;
    }

    public void setDoctorNum(int doctorNum) {
        this.doctorNum = doctorNum;
    }

    /** Same value as doctorNum. */
    public int getCount() {
        return doctorNum;
    }
}
