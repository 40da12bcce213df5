/*
 * Maps an exception to a Chinese message for the user, testing types in order so the first match
 * wins. OperationFailedException keeps its own message. Unmatched types get a fixed prefix
 * followed by the exception's message.
 */
package com.talvetor.guahao.util;

import com.talvetor.guahao.server.exception.OperationFailedException;

import java.io.IOException;
import java.text.ParseException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class ErrorMessages {
	public static String getErrorMessage(Exception e) {
		String msg;
		if (e instanceof OperationFailedException) {
			msg = e.getMessage();
		} else if (e instanceof JSONException) {
			msg = "服务器数据解析失败";
		} else if (e instanceof IOException) {
			msg = "网络读取超时";
		} else if (e instanceof ClientProtocolException) {
			msg = "网络连接错误";
		} else if (e instanceof ParseException) {
			msg = "日期格式出错";
		} else {
			msg = "未知错误:" + e.getMessage();
		}
		return msg;
	}

}
