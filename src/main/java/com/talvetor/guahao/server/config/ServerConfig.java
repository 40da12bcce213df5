package com.talvetor.guahao.server.config;

import android.os.Environment;

/**
 * Server settings. GuahaoApplication.loadConfigure overwrites them from assets/configure.properties
 * (LOG_DEBUG, API_KEY_CHECK, API_KEY, SERVER, XMPP_SERVER, XMPP_PORT, WX_API); the values here
 * hold until then.
 */
public class ServerConfig {
	public static String baseUrl = "http://localhost:18080";
	public static String serverHost = "localhost";
	public static int serverPort = 15222;
	/** WeChat's sign-in server, which hands out the token and the user info of a WeChat login. */
	public static String wxApiUrl = "https://api.weixin.qq.com";
	public static String securityKey = "";
	public static boolean logEnabled = false;
	public static boolean featureEnabled = false;
	/** Folder (with trailing slash) for pictures the user is about to publish, such as the avatar. */
	public static String publishCashDir = Environment.getExternalStorageDirectory()
			+ "/Guahao/publish/";

	/**
	 * A path the server gave relative to itself ("/upload/a.jpg" or "upload/a.jpg") becomes an
	 * address on baseUrl; an absolute address and null are returned as they are.
	 */
	public static String resolveUrl(String url) {
		if (url == null || url.contains("://"))
			return url;
		else if (url.startsWith("/"))
			return baseUrl + url;
		else
			return baseUrl + "/" + url;
	}
}
