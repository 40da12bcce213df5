/*
 * Holds the complaint-and-history section of a case record as serializable text: chief complaint,
 * present illness, past history and allergy history. Each is a free-form string read and written
 * through its own accessor pair, with no parsing or validation, and is null until set.
 */
package com.talvetor.guahao.casedetail.entity;

import java.io.Serializable;

/**
 * 类说明：一诉四史实体类。
 */
public class MainSuitEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	private String chiefComplaint;
	private String presentIllness;
	private String pastHistory;
	private String allergyHistory;
	public String getChiefComplaint() {
		return chiefComplaint;
	}
	public void setChiefComplaint(String chiefComplaint) {
		this.chiefComplaint = chiefComplaint;
	}
	public String getPresentIllness() {
		return presentIllness;
	}
	public void setPresentIllness(String presentIllness) {
		this.presentIllness = presentIllness;
	}
	public String getPastHistory() {
		return pastHistory;
	}
	public void setPastHistory(String pastHistory) {
		this.pastHistory = pastHistory;
	}
	public String getAllergyHistory() {
		return allergyHistory;
	}
	public void setAllergyHistory(String allergyHistory) {
		this.allergyHistory = allergyHistory;
	}
}
