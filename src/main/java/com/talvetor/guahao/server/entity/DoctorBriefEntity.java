/*
 * Serializable summary of a doctor for list display, holding name, hospital, department,
 * specialty, level, rating, score, fee, price, introduction, address, phone and patient count. Two
 * instances are equal when their doctor name, specialty and rating match. The hash code is built
 * from those same three values, so the class behaves consistently as a key in hash-based
 * collections. Reading the price normalizes missing values to "0" and writes that result back into
 * the field.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;
import java.util.Arrays;

public class DoctorBriefEntity implements Serializable {
    private static final long serialVersionUID = -3192073106575221681L;

    private String avatar;
    private String doctorName;
    private String hospital;
    private String department;
    private String specialty;
    private String level;
    private String rating;
    private String score;
    private String clinicTime;
    private String fee;
    private String price;
    private String introduction;
    private String goodAt;
    private String address;
    private int patientCount;
    private String doctorId;
    private String phone;

    public DoctorBriefEntity() {
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getClinicTime() {
        return clinicTime;
    }

    public void setClinicTime(String clinicTime) {
        this.clinicTime = clinicTime;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    /**
     * Only doctor name, specialty and rating decide equality. Two entries that differ in hospital,
     * fee or any other field still compare equal.
     */
    @Override
    public boolean equals(Object object) {
        // Object.equals is identity, so this returns true early when the argument is this same
        // instance.
        if (super.equals(object)) {
            return true;
        }

        if (object instanceof DoctorBriefEntity) {
            DoctorBriefEntity temp = (DoctorBriefEntity) object;
            // Each comparison is called on the argument's value, so a null name, specialty or
            // rating on the argument throws NullPointerException. A null on this side only yields
            // false.
            if (temp.getDoctorName().equals(getDoctorName())
                    && temp.getSpecialty().equals(getSpecialty())
                    && temp.getRating().equals(getRating())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, so equal objects share a hash.
        // Arrays.hashCode accepts nulls in the array.
        return Arrays.hashCode(new Object[] { getDoctorName(), getSpecialty(), getRating() });
    }

    public String getPrice() {
        // null, the literal text "null" and "" all become "0". The result is stored back into the
        // field, so reading has a side effect. For example, after setPrice("") the first call
        // returns "0" and the field itself now holds "0".
        price = (price == null ? "0" : price);
        price = (price.equals("null") ? "0" : price);
        price = (price.equals("") ? "0" : price);
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public void setGoodAt(String goodAt) {
        this.goodAt = goodAt;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPatientCount() {
        return patientCount;
    }

    public void setPatientCount(int patientCount) {
        this.patientCount = patientCount;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
