/*
 * Holds a consult request's outcome: parseJson fills it from JSON and the getters read it.
 */
package com.talvetor.guahao.doctor;

import org.json.JSONObject;

public class ConsultResult {
	private int flag;
	private String message;
	private long consultId;

	public int getFlag(){
		return this.flag;
	}
	
	public String getMessage(){
		return this.message;
	}
	
	public long getConsultId(){
		return this.consultId;
	}
	
	/**
	 * Missing keys default to flag 1, an empty message and consult id 0.
	 */
	public void parseJson(JSONObject json){
		flag = json.optInt("flag", 1);
		message = json.optString("message", "");
		consultId = json.optLong("consultId", 0);
	}
}
