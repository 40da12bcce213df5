package com.talvetor.guahao.server.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps why the user was logged out (for example 1: the account logged in on another device) until
 * a screen has shown it. 0 means there is nothing to show.
 */
public class LogoutReasonStore {
	private static final String PREFS_NAME = "com.talvetor.plat.changzhou.logout_reason";

	public static void saveLogoutReason(Context context, int code, String message) {
		prefs(context).edit().putInt("code", code).putString("message", message).commit();
	}

	public static int getCode(Context context) {
		return prefs(context).getInt("code", 0);
	}

	public static void clearLogoutReason(Context context) {
		prefs(context).edit().clear().commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
