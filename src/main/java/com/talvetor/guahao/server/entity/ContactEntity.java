package com.talvetor.guahao.server.entity;

import java.io.Serializable;
import java.text.ParseException;

/**
 * A patient (contact) of the account: the person an appointment or consult is for. Callers from
 * several versions of the app read the same values under different names; each alias says which
 * value it is.
 */
public class ContactEntity implements Serializable {
    private static final long serialVersionUID = 1538670249917265385L;

    /**
     * The patient id.
     */
    private String id;
    private String name;
    private String nickname;
    private String mobile;
    /**
     * The ID card number.
     */
    private String cardNo;
    private Gender gender;
    private int age;
    private String birthday;
    /**
     * 1 for the account's default patient.
     */
    private int isDefault;
    private ContactRelation relation;
    /**
     * 1 once the patient's identity is verified.
     */
    private int verified;
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private String areaId;
    private String areaName;
    private String address;
    private String healthCard;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public int getAge() throws ParseException {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isDefault() {
        return isDefault == 1;
    }

    public ContactRelation getRelation() {
        return relation;
    }

    public void setRelation(ContactRelation relation) {
        this.relation = relation;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public boolean isVerified() {
        return verified == 1;
    }

    /**
     * Verification goes by an SMS to the patient's mobile, so a patient without one cannot be
     * verified.
     */
    public boolean isVerifiable() {
        return mobile != null && mobile.length() > 0;
    }

    /**
     * A verified patient's details are fixed.
     */
    public boolean isEditable() {
        return !isVerified();
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHealthCard() {
        return healthCard;
    }

    public void setHealthCard(String healthCard) {
        this.healthCard = healthCard;
    }

    /** Same value as id. */
    public String getPatientId() {
        return id;
    }

    public void setPatientId(String patientId) {
        this.id = patientId;
    }

    /** Same value as id. */
    public String getContactId() {
        return id;
    }

    /** The id the server gives a newly added patient. */
    public void setContactKey(String contactKey) {
        this.id = contactKey;
    }

    /** Same value as mobile. */
    public String getPhone() {
        return mobile;
    }

    public void setPhone(String phone) {
        this.mobile = phone;
    }

    /** Same value as mobile. */
    public String getPhoneMobile() {
        return mobile;
    }

    /** Same value as cardNo. */
    public String getIdCard() {
        return cardNo;
    }

    public void setIdCard(String idCard) {
        this.cardNo = idCard;
    }

    /** Same value as cardNo. */
    public String getIdCardNo() {
        return cardNo;
    }

    /** Same value as gender. */
    public Gender getSex() {
        return gender;
    }

    /** Same value as isDefault. */
    public int getDefaultFlag() {
        return isDefault;
    }

    public void setDefaultFlag(int defaultFlag) {
        this.isDefault = defaultFlag;
    }

    /** Same value as verified. */
    public int getVerifyState() {
        return verified;
    }

    public void setVerifyState(int verifyState) {
        this.verified = verifyState;
    }
}
