/*
 * Reads fields back out of the Base64-encoded JSON context stored in a BaseMessage's second extra
 * column. parseJson does the decoding. Each getter returns null when the input is null or not
 * valid JSON, and optString gives an empty string for a missing key.
 */
package com.talvetor.push.message;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageParser {

	public static JSONObject parseJson(String encodedContext) throws JSONException {
		if (encodedContext == null) {
			return null;
		}
		
		// Base64.decode throws IllegalArgumentException on malformed input. That exception is
		// unchecked, so it passes through the callers' JSONException catches.
		byte[] decode = Base64.decode(encodedContext, Base64.DEFAULT);
		String jsonString = new String(decode);
		return new JSONObject(jsonString);
	}
	
	public static String getOrderNo(String encodedContext) {
		try {
			JSONObject json = parseJson(encodedContext);
			if (json != null) {
				return json.optString("orderNo");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String getUrl(String encodedContext) {
		try {
			JSONObject json = parseJson(encodedContext);
			if (json != null) {
				return json.optString("url");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String getConsultId(String encodedContext) {
		try {
			JSONObject json = parseJson(encodedContext);
			if (json != null) {
				return json.optString("consultId");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static DossierInfo parseDossierInfo(String json) {
		try {
			JSONObject obj = parseJson(json);
			if (obj != null) {
				DossierInfo info = new DossierInfo();
				// optInt gives 0 for a missing type, and TransferTypeFilter rejects that value.
				info.type = obj.optInt("type");
				info.dossierId = obj.optString("dossierId");
				info.patientId = obj.optString("patientId");
				return info;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String getMessageOrDefault(String encodedContext) {
		try {
			JSONObject json = parseJson(encodedContext);
			if (json != null) {
				// getString throws for a missing message key, so a null input, bad JSON or a
				// missing key all fall through to the default notice text.
				return json.getString("message");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "加号通知";
	}
}
