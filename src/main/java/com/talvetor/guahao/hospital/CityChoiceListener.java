/*
 * Receives a chosen city as a CityEntity, for example one built from a located city name.
 */
package com.talvetor.guahao.hospital;

import com.talvetor.guahao.server.entity.CityEntity;

public interface CityChoiceListener {
	void onCityChosen(CityEntity cityEntity);
}
