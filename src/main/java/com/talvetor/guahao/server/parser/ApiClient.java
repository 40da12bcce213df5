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

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The HTTP side of ApiServiceImpl, and the store of what must outlive the process: the login
 * session and the chosen city, both kept in the shared preferences "guice_share_name".
 * request posts the JSON body to ServerConfig.baseUrl + path; upload posts a multipart entity the
 * same way. A call that needs the login carries the session in the headers "authentication" and
 * "userId". The reply body is handed back as it came, whatever the HTTP status, so a refusal
 * reaches ResponseParser; a network failure or a body that is not JSON throws IllegalStateException.
 */
@Singleton
public class ApiClient implements CityLocalStore {
	private static final String TAG = "ApiClient";
	private static final String PREFS_NAME = "com.talvetor.guahao.guice_share_name";

	private final SharedPreferences prefs;
	private final HttpClient httpClient;

	private String account;
	private String authentication;
	private String userId;

	@Inject
	public ApiClient(Application application) {
		this.prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		this.account = prefs.getString("account", null);
		this.authentication = prefs.getString("authentication", null);
		this.userId = prefs.getString("userId", null);
		this.httpClient = HttpClients.custom().setDefaultRequestConfig(RequestConfig.custom()
				.setConnectTimeout(15000).setSocketTimeout(30000).build()).build();
	}

	@Override
	public JSONObject request(String url, JSONObject json, boolean needAuth) {
		HttpPost post = new HttpPost(ServerConfig.baseUrl + url);
		post.setEntity(new StringEntity(json.toString(), ContentType.APPLICATION_JSON));
		if (ServerConfig.logEnabled) {
			Log.d(TAG, url + " " + json);
		}
		return execute(post, needAuth);
	}

	@Override
	public JSONObject upload(String url, HttpEntity entity, boolean needAuth) {
		HttpPost post = new HttpPost(ServerConfig.baseUrl + url);
		post.setEntity(entity);
		return execute(post, needAuth);
	}

	private JSONObject execute(HttpPost post, boolean needAuth) {
		synchronized (this) {
			if (needAuth && authentication != null) {
				post.setHeader("authentication", authentication);
				if (userId != null) {
					post.setHeader("userId", userId);
				}
			}
		}
		String body;
		try {
			HttpResponse response = httpClient.execute(post);
			body = EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException("网络连接错误", e);
		}
		if (ServerConfig.logEnabled) {
			Log.d(TAG, post.getURI() + " -> " + body);
		}
		try {
			return new JSONObject(body);
		} catch (JSONException e) {
			throw new IllegalStateException("服务器数据解析失败", e);
		}
	}

	@Override
	public Bitmap loadBitmap(String url) throws IOException {
		HttpResponse response = httpClient.execute(new HttpGet(ServerConfig.resolveUrl(url)));
		byte[] data = EntityUtils.toByteArray(response.getEntity());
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

	@Override
	public synchronized void saveLoginInfo() {
		prefs.edit().putString("account", account).putString("authentication", authentication)
				.putString("userId", userId).commit();
	}

	/**
	 * Ends the session; the account is kept for the next login.
	 */
	@Override
	public synchronized void clearLoginInfo() {
		authentication = null;
		userId = null;
		prefs.edit().remove("authentication").remove("userId").commit();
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
