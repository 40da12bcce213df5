/*
 * Groups the client's chosen city, its login fields and its server calls behind one interface.
 * City state is read and written as a name, a code or a whole CityEntity. Server traffic goes
 * through request and upload, which return JSONObject, and loadBitmap, which returns an Android
 * Bitmap.
 */
package com.talvetor.guahao.server.api;

import android.app.Activity;
import android.graphics.Bitmap;

import com.talvetor.guahao.server.entity.CityEntity;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

public interface CityLocalStore {

	public abstract String getCityName();

	public abstract ArrayList<CityEntity> loadCities(Activity activity)
			throws IOException, ClassNotFoundException;

	/**
	 * Unlike loadBitmap and loadCities, both request methods declare no checked exception.
	 */
	public abstract JSONObject upload(String url,
			HttpEntity entity, boolean needAuth);

	public abstract JSONObject request(String url, JSONObject json,
			boolean needAuth);

	public abstract void saveCity(CityEntity city);

	public abstract void setCityName(String city);

	public abstract void clearCity();

	/**
	 * Both setCityCode and setCityName take a String named city, so passing a name where a code
	 * belongs compiles without error.
	 */
	public abstract void setCityCode(String city);

	public abstract Bitmap loadBitmap(String url) throws IOException;

	public abstract boolean hasCity();

	public abstract CityEntity getCity();

	public abstract void setAccount(String account);

	public abstract void setAuthentication(String authentication);

	public abstract void setUserId(String userId);

	public abstract void saveLoginInfo();

	public abstract void clearLoginInfo();

	public abstract boolean isLoggedIn();

	public abstract String getToken();

}
