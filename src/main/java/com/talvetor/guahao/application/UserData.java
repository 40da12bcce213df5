/*
 * Serializable holder for login name, password, session id, chosen city and personal info, saved
 * as one object by SaveUserDataTask and restored by GuahaoApplication.loadUserData. Several
 * getters are aliases that return the same field under other names.
 */
package com.talvetor.guahao.application;

import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.guahao.server.entity.PersonalInfo;

import java.io.Serializable;

public class UserData implements Serializable {
    /**
     * Must stay unchanged, or files saved earlier fail to deserialise and loadUserData falls back
     * to defaults.
     */
    private static final long serialVersionUID = 4725590127081323886L;
    private String userName;
    private String password;
    private CityEntity city;
    private String sessionId;
    private PersonalInfo personalInfo;

    private int reserved;

    public UserData() {
        reserved = 0;

    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Synchronized with setCity so two threads cannot both create the default; a missing city is
     * filled lazily with area id "2", the same default loadUserData uses.
     */
    public synchronized CityEntity getCity() {
        if (this.city == null) {
            city = new CityEntity();
            city.setAreaId("2");
            city.setAreaName("上海");
        }
        return city;
    }

    public synchronized void setCity(CityEntity city) {
        this.city = city;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Returns 0 when no personal info is set, otherwise its getAge() value, the value
     * GuahaoApplication.isInfoComplete compares with 1.
     */
    public int getInfoStatus(){
        return personalInfo != null ? personalInfo.getAge() : 0;
    }

    public PersonalInfo getPersonalInfo() {
        return personalInfo;
    }

    public PersonalInfo getPersonInfo() {
        return personalInfo;
    }

    public int getCompleteFlag() {
        return getInfoStatus();
    }

    /**
     * The login account (the mobile number) identifies the user in statistics.
     */
    public String getUserId() {
        return userName;
    }

    public String getPhone() {
        return userName;
    }

    public String getValue() {
        return userName;
    }

    /**
     * The session id of the login, handed to H5 pages as their login token.
     */
    public String getToken() {
        return sessionId;
    }

    public String getLoginToken() {
        return sessionId;
    }

    public void saveCity(CityEntity city) {
        setCity(city);
    }

    public void setPersonalInfo(PersonalInfo personalInfo) {
        this.personalInfo = personalInfo;
    }

}
