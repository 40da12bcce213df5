/*
 * Serializable summary of one recipe: id, doctor, fee time and hospital. It travels as the recipe
 * extra into PrescriptionDetailActivity, whose header and detail request read it.
 */
package com.talvetor.guahao.prescription;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:处方单列表实体
 */
public class PrescriptionListEntity implements Serializable {

  private static final long serialVersionUID = 817102115227657785L;
  private String recipeId;
  private String expertName;
  private String feeDate;
  private String hospitalName;
  private String hospitalId;

  public PrescriptionListEntity(JSONObject json) throws JSONException {
    // recipeId must be a number or numeric string, read with getLong and kept as its decimal
    // string, e.g. 12345 becomes "12345"; anything else throws JSONException.
    this.setRecipeId(String.valueOf(json.getLong("recipeId")));
    this.setExpertName(json.getString("expertName"));
    this.setFeeDate(json.getString("feeDate"));
    this.setHospitalId(json.getString("hospitalId"));
    // hospitalName has no setter, so it is assigned directly here and stays null after the empty
    // constructor.
    this.hospitalName = json.getString("hospitalName");
  }

  public PrescriptionListEntity() {

  }

  public String getRecipeId() {
    return recipeId;
  }

  public void setRecipeId(String recipeId) {
    this.recipeId = recipeId;
  }

  public String getExpertName() {
    return expertName;
  }

  public void setExpertName(String expertName) {
    this.expertName = expertName;
  }

  public String getFeeDate() {
    return feeDate;
  }

  public void setFeeDate(String feeDate) {
    this.feeDate = feeDate;
  }

  public String getHospitalName() {
    return hospitalName;
  }

  public String getHospitalId() {
    return hospitalId;
  }

  public void setHospitalId(String hospitalId) {
    this.hospitalId = hospitalId;
  }
}
