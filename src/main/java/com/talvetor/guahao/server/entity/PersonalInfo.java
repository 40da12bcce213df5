package com.talvetor.guahao.server.entity;

import java.io.Serializable;

/**
 * The account's own profile (/user/profile/getinfo). The field names are not the server's: each
 * field says which reply key it holds, and the screens read it under the same names. The
 * profile-update request reads four of them under the server's names (getMobile, getEmail,
 * getIdentityNo, getName), and the account screen under a third set.
 */
public class PersonalInfo implements Serializable {
    private static final long serialVersionUID = -2268115407346702394L;

    /** "email". */
    private String realName;
    /** "identityCard": the ID card number. */
    private String address;
    /** "mobile". */
    private String idNumber;
    /** "userName": the user's real name. */
    private String phone;
    /** "regType". */
    private RegisterType registerType;
    /** "healthCard". */
    private String maritalStatus;
    /** "age". */
    private String occupation;
    /** "headImage": the avatar url. */
    private String education;
    /** "sex": "1" male, "3" not set, otherwise female. */
    private String birthday;
    /** "isModName": 1 while the name may still be changed. */
    private int verifyStatus;
    /** "modNameDesc". */
    private String cardType;
    /** "isModMobile": 1 while the mobile may still be changed. */
    private int defaultFlag;
    /** "modMobileDesc". */
    private String emergencyContact;
    /** "loginName". */
    private String avatarUrl;
    /** "isRealNameVerify": 1 once the real name and ID card are filled in. */
    private int age;
    /** "userId". */
    private String userId;
    /** "gmtCreated": when the account was registered. */
    private String signature;

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegisterType(RegisterType registerType) {
        this.registerType = registerType;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    /** True while the name may still be changed (isModName 1). */
    public boolean isUnverified() {
        return verifyStatus == 1;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setDefaultFlag(int defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    /** True while the mobile may still be changed (isModMobile 1). */
    public boolean isDefault() {
        return defaultFlag == 1;
    }

    public void setEmergencyContact(String emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getAge() {
        return age;
    }

    /** Same value as age: 1 once the profile is complete. */
    public int getCompleteFlag() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /** The "email" value. */
    public String getEmail() {
        return realName;
    }

    /** The "mobile" value. */
    public String getMobile() {
        return idNumber;
    }

    /** The "identityCard" value. */
    public String getIdentityNo() {
        return address;
    }

    /** The "userName" value. */
    public String getName() {
        return phone;
    }

    /** The "loginName" value. */
    public String getAccountNum() {
        return avatarUrl;
    }

    /** The "mobile" value. */
    public String getPhoneNum() {
        return idNumber;
    }

    /** The "gmtCreated" value. */
    public String getRegisterTime() {
        return signature;
    }

    /** The "isRealNameVerify" value. */
    public int getAuthStatus() {
        return age;
    }
}
