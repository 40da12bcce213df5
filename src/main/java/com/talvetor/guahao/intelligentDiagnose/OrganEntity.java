/*
 * Serializable body-part selection sent as the "ORGAN" extra to SymptomChooseActivity.
 * OrganImageFragment fills in the code and display name for the tapped region, plus the sex value
 * (1 or 2) current at the moment of the tap.
 */
package com.talvetor.guahao.intelligentDiagnose;

import java.io.Serializable;

public class OrganEntity implements Serializable {

    private static final long serialVersionUID = -3827905909820787412L;
    private String code;
    private String name;
    private int sex;
    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public int getSex() {
        return sex;
    }
    public void setSex(int sex) {
        this.sex = sex;
    }
    

}
