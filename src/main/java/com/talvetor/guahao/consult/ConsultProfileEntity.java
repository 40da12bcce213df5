/*
 * Holds a consult user's personal profile as plain private fields with no logic or validation.
 * Seven fields (age, email, education, idCard, zipCode, emergencyContact, birthday) have setters
 * but no getters, so code here can only write them. Name, phone, address, nation, occupation,
 * maritalStatus and company can be read and written.
 */
package com.talvetor.guahao.consult;

public class ConsultProfileEntity {

    /**
     * An int that reads as 0 when never set, with no range check.
     */
    private int age;

    private String email;

    private String nation;

    private String address;

    private String name;

    private String education;

    /**
     * Stored as any string; no format or length check is made.
     */
    private String idCard;

    private String zipCode;

    private String occupation;

    private String emergencyContact;

    private String company;

    private String phone;

    private String maritalStatus;

    /**
     * Kept as a string and never parsed here, so any text is accepted.
     */
    private String birthday;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNation() {
        return nation;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getCompany() {
        return company;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setEmergencyContact(String emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

}
