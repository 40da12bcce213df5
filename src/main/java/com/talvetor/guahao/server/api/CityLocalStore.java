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

	/**
	 * Callers must handle ClassNotFoundException as well as IOException.
	 */
	public abstract ArrayList<CityEntity> loadCityList(Activity activity)
			throws IOException, ClassNotFoundException;

	/**
	 * Unlike loadBitmap and loadCityList, both request methods declare no checked exception.
	 */
	public abstract JSONObject requestWithEntity(String url,
			HttpEntity entity, boolean needCityCode);

	public abstract JSONObject requestWithJson(String url, JSONObject json,
			boolean needCityCode);

	public abstract void setCurrentCity(CityEntity city);

	public abstract void setCityName(String city);

	public abstract void clearCity();

	public abstract void setCityCode(String city);

	public abstract Bitmap loadBitmap(String url) throws IOException;

	public abstract boolean hasCity();

	public abstract void clearCache();

	public abstract void deleteFile(String url);

	public abstract CityEntity getCurrentCity();

}
