package com.talvetor.guahao.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Converts between a list of strings and its JSON array text, the form image and file lists take
 * inside the consult entities and requests.
 */
public class JsonListHelper {

	/**
	 * A null or empty text gives an empty list; a JSON array gives its strings, and any other text
	 * its comma-separated parts (the forms join picked image paths with commas). A broken JSON
	 * array throws IllegalArgumentException.
	 */
	public static List<String> toList(String json) {
		List<String> list = new ArrayList<String>();
		if (json == null || json.trim().length() == 0) {
			return list;
		}
		if (!json.trim().startsWith("[")) {
			for (String part : json.split(",")) {
				if (part.trim().length() > 0) {
					list.add(part.trim());
				}
			}
			return list;
		}
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException("not a JSON list: " + json, e);
		}
		return list;
	}

	public static String toJsonString(List<String> list) {
		return new JSONArray(list).toString();
	}
}
