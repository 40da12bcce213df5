package com.talvetor.guahao.server.parser;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.server.api.CityLocalStore;
import com.talvetor.guahao.server.config.ServerConfig;
import com.talvetor.guahao.server.entity.CityEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The HTTP side of ApiServiceImpl, and the store of what must outlive the process: the login
 * session and the chosen city, both kept in the shared preferences "guice_share_name".
 * request posts the JSON body to ServerConfig.baseUrl + path; upload posts a multipart entity the
 * same way. A call that needs the login carries the session in the headers "authentication" and
 * "userId". The reply body is handed back as it came, whatever the HTTP status, so a refusal
 * reaches ResponseParser; a network failure or a body that is not JSON throws IllegalStateException.
 * It speaks HTTP through HttpURLConnection: Android's own old org.apache.http classes clash with
 * httpclient 4.5's client, so only httpmime's entities are used, written to the connection.
 */
@Singleton
public class ApiClient implements CityLocalStore {
	private static final String TAG = "ApiClient";
	private static final String PREFS_NAME = "com.talvetor.guahao.guice_share_name";

	private final Application application;
	private final SharedPreferences prefs;

	private String account;
	private String authentication;
	private String userId;

	@Inject
	public ApiClient(Application application) {
		this.application = application;
		this.prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		this.account = prefs.getString("account", null);
		this.authentication = prefs.getString("authentication", null);
		this.userId = prefs.getString("userId", null);
	}

	@Override
	public JSONObject request(String url, JSONObject json, boolean needAuth) {
		if (ServerConfig.logEnabled) {
			Log.d(TAG, url + " " + json);
		}
		try {
			return post(url, "application/json; charset=UTF-8", json.toString().getBytes("UTF-8"), needAuth);
		} catch (IOException e) {
			throw new IllegalStateException("网络连接错误", e);
		}
	}

	@Override
	public JSONObject upload(String url, HttpEntity entity, boolean needAuth) {
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			entity.writeTo(body);
			return post(url, entity.getContentType().getValue(), body.toByteArray(), needAuth);
		} catch (IOException e) {
			throw new IllegalStateException("网络连接错误", e);
		}
	}

	private JSONObject post(String url, String contentType, byte[] data, boolean needAuth) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(ServerConfig.baseUrl + url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", contentType);
		synchronized (this) {
			if (needAuth && authentication != null) {
				connection.setRequestProperty("authentication", authentication);
				if (userId != null) {
					connection.setRequestProperty("userId", userId);
				}
			}
		}
		OutputStream out = connection.getOutputStream();
		try {
			out.write(data);
		} finally {
			out.close();
		}
		InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
		String body = in == null ? "" : new String(readAll(in), "UTF-8");
		if (ServerConfig.logEnabled) {
			Log.d(TAG, url + " -> " + body);
		}
		try {
			return new JSONObject(body);
		} catch (JSONException e) {
			throw new IllegalStateException("服务器数据解析失败", e);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		try {
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}

	@Override
	public Bitmap loadBitmap(String url) throws IOException {
		byte[] data = readAll(new URL(ServerConfig.resolveUrl(url)).openStream());
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap == null) {
			throw new IOException("not an image: " + url);
		}
		return bitmap;
	}

	@Override
	public synchronized void setAccount(String account) {
		this.account = account;
	}

	@Override
	public synchronized void setAuthentication(String authentication) {
		this.authentication = authentication;
	}

	@Override
	public synchronized void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Also hands the session to the saved UserData, whose userName and sessionId the push login
	 * (LoginActivity.onLoginSuccess) and getCurrentUser read.
	 */
	@Override
	public synchronized void saveLoginInfo() {
		prefs.edit().putString("account", account).putString("authentication", authentication)
				.putString("userId", userId).commit();
		GuahaoApplication app = (GuahaoApplication) application;
		app.getUserData().setUserName(account);
		app.getUserData().setSessionId(authentication);
		app.saveUserData();
	}

	/**
	 * Ends the session; the account is kept for the next login.
	 */
	@Override
	public synchronized void clearLoginInfo() {
		authentication = null;
		userId = null;
		prefs.edit().remove("authentication").remove("userId").commit();
		((GuahaoApplication) application).getUserData().setSessionId(null);
		((GuahaoApplication) application).saveUserData();
	}

	@Override
	public synchronized boolean isLoggedIn() {
		return authentication != null && authentication.length() > 0;
	}

	@Override
	public synchronized String getToken() {
		return authentication;
	}

	/**
	 * The city list shipped with the app, loaded once by GuahaoApplication.
	 */
	@Override
	public ArrayList<CityEntity> loadCities(Activity activity) throws IOException,
			ClassNotFoundException {
		return ((GuahaoApplication) activity.getApplication()).loadCityList(activity);
	}

	/**
	 * The city last saved, or null before any was chosen.
	 */
	@Override
	public CityEntity getCity() {
		if (!hasCity()) {
			return null;
		}
		CityEntity city = new CityEntity();
		city.setAreaId(prefs.getString("cityCode", null));
		city.setAreaName(prefs.getString("cityName", null));
		return city;
	}

	@Override
	public void saveCity(CityEntity city) {
		prefs.edit().putString("cityCode", city.getAreaId()).putString("cityName", city.getAreaName())
				.commit();
	}

	@Override
	public boolean hasCity() {
		return prefs.contains("cityCode");
	}

	@Override
	public String getCityName() {
		return prefs.getString("cityName", null);
	}

	@Override
	public void setCityName(String city) {
		prefs.edit().putString("cityName", city).commit();
	}

	@Override
	public void setCityCode(String city) {
		prefs.edit().putString("cityCode", city).commit();
	}

	@Override
	public void clearCity() {
		prefs.edit().remove("cityCode").remove("cityName").commit();
	}
}
