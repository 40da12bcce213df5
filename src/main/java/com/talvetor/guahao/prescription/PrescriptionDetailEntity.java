/*
 * Serializable holder for one drug line of a recipe: its name, quantity and unit, all kept as
 * strings.
 */
package com.talvetor.guahao.prescription;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:处方单中药品实体
 */
public class PrescriptionDetailEntity implements Serializable {

  private static final long serialVersionUID = -6776264859791256553L;
  private String drugName;
  private String drugNum;
  private String drugUnit;

  /**
   * Reads drugName, drugNum and drugUnit with getString, which throws JSONException if a key is
   * missing and turns a numeric drugNum into its string form.
   */
  public PrescriptionDetailEntity(JSONObject json) throws JSONException {
    this.setDrugName(json.getString("drugName"));
    this.setDrugNum(json.getString("drugNum"));
    this.setDrugUnit(json.getString("drugUnit"));
  }

  /**
   * Leaves every field null until the setters are called.
   */
  public PrescriptionDetailEntity() {

  }

  public String getDrugName() {
    return drugName;
  }

  public void setDrugName(String drugName) {
    this.drugName = drugName;
  }

  public String getDrugNum() {
    return drugNum;
  }

  public void setDrugNum(String drugNum) {
    this.drugNum = drugNum;
  }

  public String getDrugUnit() {
    return drugUnit;
  }

  public void setDrugUnit(String drugUnit) {
    this.drugUnit = drugUnit;
  }
}
