package com.talvetor.guahao.server.entity;

import java.io.Serializable;

/**
 * A doctor the user follows (/favorite/doctorfavorite/list). The followed-doctor list reads the
 * values under its own names; each of those getters says which value it returns.
 */
public class AttentionDoctorEntity implements Serializable {
    private static final long serialVersionUID = -3374020186527105924L;

    private String doctorId;
    private String doctorName;
    private String hospitalId;
    private String hospitalName;
    private String departmentId;
    private String departmentName;
    private String technicalTitle;
    private String academicTitle;
    private String photo;
    private String patientCount;
    private String feature;
    /**
     * 1 when the doctor has numbers left to book.
     */
    private int haoyuanStatus;

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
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

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setTechnicalTitle(String technicalTitle) {
        this.technicalTitle = technicalTitle;
    }

    public void setAcademicTitle(String academicTitle) {
        this.academicTitle = academicTitle;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPatientCount(String patientCount) {
        this.patientCount = patientCount;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setHaoyuanStatus(int haoyuanStatus) {
        this.haoyuanStatus = haoyuanStatus;
    }

    /** The doctor's name (doctorName). */
    public String getDeptName() {
        return doctorName;
    }

    /** The technical title (technicalTitle). */
    public String getHospitalId() {
        return technicalTitle;
    }

    /** The academic title (academicTitle). */
    public String getPhotoUrl() {
        return academicTitle;
    }

    /** The department's name (departmentName). */
    public String getIntroduction() {
        return departmentName;
    }

    /** What the doctor is good at (feature). */
    public String getAvatar() {
        return feature;
    }

    /** The photo url (photo). */
    public String getTitle() {
        return photo;
    }

    /** The patient count as text (patientCount). */
    public String getLevel() {
        return patientCount;
    }

    /** Same value as haoyuanStatus. */
    public int getConsultCount() {
        return haoyuanStatus;
    }

    /**
     * The doctor as DoctorHomeActivity.createIntentWithSchedule reads it: the hospital id from
     * rating, the doctor id from doctorName and the doctor's name from hospital.
     */
    public DoctorBriefEntity toBriefEntity() {
        DoctorBriefEntity brief = new DoctorBriefEntity();
        brief.setRating(hospitalId);
        brief.setDoctorName(doctorId);
        brief.setHospital(doctorName);
        return brief;
    }
}
