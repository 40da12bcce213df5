package com.talvetor.guahao.server.entity;

import java.io.Serializable;

/**
 * The doctor found by a mobile number (/common/finddoctor/findbymobile): the doctor and the
 * hospital to open the doctor's page in. Both are "" when no doctor has that number.
 */
public class FindDoctorEntity implements Serializable {
    private static final long serialVersionUID = 2376541908813592046L;

    private String expertId;
    private String hospitalId;

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    /** The doctor (expertId). */
    public String getKeyword() {
        return expertId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    /** The hospital (hospitalId). */
    public String getArea() {
        return hospitalId;
    }
}
