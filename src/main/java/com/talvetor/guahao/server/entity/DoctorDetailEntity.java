/*
 * Serializable bean for a doctor's detail view, holding name, title, hospital, department,
 * specialty, introduction, rating, address, clinic time, fee, price and phone, all filled through
 * setters. Getters exist only for name, title, specialty and hospital, plus the photo read through
 * the fee field.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;

public class DoctorDetailEntity implements Serializable {

    private static final long serialVersionUID = 8946291060719314551L;

    private String name;
    private String title;
    private String hospital;
    private String department;
    private String specialty;
    private String introduction;
    private String rating;
    private String address;
    private String clinicTime;
    /**
     * Shared with getPhoto. Whatever setFee stores is exactly what getPhoto returns, and there is
     * no getFee.
     */
    private String fee;
    private String price;
    private String tel;

    public DoctorDetailEntity() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setClinicTime(String clinicTime) {
        this.clinicTime = clinicTime;
    }

    /**
     * This is the only way to set the value getPhoto returns.
     */
    public void setFee(String fee) {
        this.fee = fee;
    }

    /** Same value as fee: the doctor's photo URL. */
    public String getPhoto() {
        return fee;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }
}
