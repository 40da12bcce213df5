package com.talvetor.guahao.doctor;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 医院科室信息实体
 */
public class HospDeptEntity implements Serializable {

	private static final long serialVersionUID = 3653220422965964499L;
	
	private String hospitalId;
	private String hospitalName;
	private String departmentId;
	private String departmentName;
	
	public String getHospitalId() {
		return hospitalId;
	}
	
	public String getHospitalName() {
		return hospitalName;
	}
	
	public String getDepartmentId() {
		return departmentId;
	}
	
	public String getDepartmentName() {
		return departmentName;
	}
	
	/**
	 * Fills this instance in place and returns it for chaining. optString gives "" for missing
	 * keys, so the getters never return null after parsing.
	 */
	public HospDeptEntity parseJson(JSONObject jsonObject) {
		hospitalId = jsonObject.optString("hospitalId");
		hospitalName = jsonObject.optString("hospitalName");
		
		departmentId = jsonObject.optString("departmentId");
		departmentName = jsonObject.optString("departmentName");
		
		return this;
	}
}
