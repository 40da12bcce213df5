/*
 * Handles a location fix for CityLocator. In current-city mode it stores the located city name,
 * stops locating and reloads the city list. Otherwise it reports the city to the owner's
 * CityChoiceListener and stops locating.
 */
package com.talvetor.guahao.hospital;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.talvetor.guahao.server.entity.CityEntity;

class CityLocationListener implements BDLocationListener {

	private boolean isCurrentCity = false;
	final CityLocator owner;

	public CityLocationListener(CityLocator owner, boolean isCurrent) {
		this.owner = owner;
		isCurrentCity = isCurrent;
	}

	public void onReceiveLocation(BDLocation location) {
		String city = "";
		if (location.getCity() != null) {
			city = location.getCity();
		} else {
			// A fix without a city is ignored, and the client is not stopped.
			return;
		}
		if (isCurrentCity) {
			owner.cityName = city;
			owner.locationClient.stop();
			owner.loadCities();
		} else {
			// Only the area name is set on the reported entity.
			CityEntity entity = new CityEntity();
			entity.setAreaName(city);
			owner.listener.onCityChosen(entity);
			owner.locationClient.stop();
		}
	}

	public void onReceivePoi(BDLocation poiLocation) {
	}
}
