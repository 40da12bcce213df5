/*
 * Prefixes the site root onto paths starting with "/"; any other URL, or null, passes through
 * unchanged.
 */
package com.talvetor.guahao.web;

public class ApiConfig {
	public static String baseUrl;

	static {

		baseUrl = "http://app.example";
	
	}


	public static String toAbsoluteUrl(String url) {
		if (url == null || !url.startsWith("/"))
			return url;
		else
			return baseUrl + url;
	}
}
