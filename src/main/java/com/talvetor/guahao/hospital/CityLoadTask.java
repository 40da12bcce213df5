/*
 * Runs a background city lookup by name through the locator's server API, stores a non-empty
 * result in the application, and then asks the locator to match its city name against the
 * application's list.
 */
package com.talvetor.guahao.hospital;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;

import java.util.ArrayList;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class CityLoadTask extends RoboAsyncTask        {
    private String cityName;
    final CityLocator locator;

    protected CityLoadTask(CityLocator cityLocator, Context appContext, String cityName) {
        super(appContext);
        locator = cityLocator;
        this.cityName = cityName;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return fetchCities();
    }

    public ArrayList<CityEntity> fetchCities() throws OperationFailedException, JSONException {
        return locator.cityService.getCities(cityName);

    }

    @Override
    protected void onSuccess(Object o) throws Exception {
        // The cast holds because call returns exactly what fetchCities returns.
        onCitiesLoaded((ArrayList<CityEntity>) o);
    }

    protected void onCitiesLoaded(ArrayList<CityEntity> cities) throws Exception {

        super.onSuccess(cities);
        // A null or empty result adds nothing.
        if (cities != null && cities.size() > 0) {
            locator.app.addCities(cities);
        }
        // Matching still runs, against whatever list the application holds, so with nothing added
        // the listener simply gets no city.
        locator.matchCity();
    }

}
