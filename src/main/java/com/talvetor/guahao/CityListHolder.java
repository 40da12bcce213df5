/*
 * Holds the province and city lists that LoadAreaDataTask loads for the area-choice activity.
 */
package com.talvetor.guahao;

import com.talvetor.guahao.server.entity.CityEntity;

import java.util.List;

class CityListHolder {

    final CurrentAreaChooseActivity activity;
    public List<CityEntity> hotCities;
    public List<CityEntity> allCities;

    CityListHolder(CurrentAreaChooseActivity activity) {
        this.activity = activity;
    }
}
