/*
 * Fetches a WeChat user's profile after login, off the main thread. The background step requests
 * the token URL, reads openid and access_token from the JSON reply, and requests the user-info
 * endpoint with them, keeping that reply in a field. The post-execute step reads unionid and
 * headimgurl from that reply, stores both through the activity's injected ServerApi, and then
 * finishes the activity.
 */
package com.talvetor.guahao.wxapi;

import android.content.Context;
import android.os.AsyncTask;

import com.talvetor.guahao.server.config.ServerConfig;
import com.talvetor.guahao.util.HttpUtil;
import com.talvetor.push.util.PushLog;

import org.json.JSONException;
import org.json.JSONObject;

class WxUserInfoTask extends AsyncTask {
	private Context context;
	private String tokenUrl;
	/**
	 * Written by fetchUserInfo on the background thread and read by handleUserInfo, which
	 * AsyncTask runs on the main thread after the background step returns.
	 */
	private String userInfoJson;
	final WXEntryActivity activity;

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchUserInfo((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleUserInfo((String)result);
	}

	protected WxUserInfoTask(WXEntryActivity wxActivity, Context context, String url) {
		super();
		activity = wxActivity;
		this.tokenUrl = url;
		this.context = context;
	}

	protected String fetchUserInfo(String... params) {
		String jsonToken = HttpUtil.get(tokenUrl);
		JSONObject object = null;
		try {
			object = new JSONObject(jsonToken);
			String openid = object.optString("openid", "");
			String access_token = object.optString("access_token", "");
			String url = ServerConfig.wxApiUrl + "/sns/userinfo?access_token="
					+ access_token + "&openid=" + openid;
			userInfoJson = HttpUtil.get(url);
			PushLog.info("TAG", "info = " + userInfoJson + " ");
		} catch (JSONException e) {
			e.printStackTrace();
			// When the token reply is not JSON, the empty string returned here makes the first
			// parse in handleUserInfo fail, so an empty union id and avatar are stored.
			jsonToken = "";
		}
		return jsonToken;
	}

	protected void handleUserInfo(String jsonToken) {
		super.onPostExecute(jsonToken);
		try {
			JSONObject object = new JSONObject(jsonToken);
			String wxId = object.optString("openid", "");

			JSONObject infoObject = new JSONObject(userInfoJson);
			String imgUrl = infoObject.optString("headimgurl", "");
			String unionId = infoObject.optString("unionid", "");
			activity.mStub.setWeixinUnionId(unionId);
			activity.mStub.setWeixinAvatarUrl(imgUrl);

		} catch (JSONException e) {
			activity.mStub.setWeixinUnionId("");
			activity.mStub.setWeixinAvatarUrl("");
			e.printStackTrace();
		}

		activity.finish();
	}
}
