/*
 * Fetches area data in the background and fills the area-choice activity. On the worker thread,
 * loadAreaData gets the province list, puts a synthetic "hot" entry at its front, then loads that
 * entry's children as the full city list. On the UI thread, showAreaData shows the provinces and
 * builds the city list with index 0 when one was loaded.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

class LoadAreaDataTask extends ProgressAsyncTask<CityListHolder> {

    final CurrentAreaChooseActivity activity;

    @Inject private ServerApi serverApi;

    @Override public CityListHolder call() throws OperationFailedException, JSONException {
        return loadAreaData();
    }

    @Override protected void onSuccess(CityListHolder cityListHolder)
            throws PackageManager.NameNotFoundException {
        showAreaData(cityListHolder);
    }

    protected LoadAreaDataTask(CurrentAreaChooseActivity activity, Activity context) {
        super(context);
        this.activity = activity;
    }

    public CityListHolder loadAreaData() throws OperationFailedException, JSONException {
        CityListHolder holder = new CityListHolder(activity);
        holder.hotCities = serverApi.getProvinces();
        // If the provinces come back null, no hot entry is added and allCities stays null, so
        // showAreaData skips buildCityList.
        if (holder.hotCities != null) {
            CityEntity hotCities = new CityEntity();
            hotCities.setAreaId("hot");
            hotCities.setAreaName("热门地区");
            // Inserting at 0 puts the hot entry first, so [A, B] becomes [hot, A, B].
            holder.hotCities.add(0, hotCities);
            holder.allCities = serverApi.getCitiesByParent(hotCities.getAreaId(), 0);
        }
        return holder;
    }

    protected void showAreaData(CityListHolder holder) throws PackageManager.NameNotFoundException {
        super.onSuccess(holder);
        activity.showCities(holder.hotCities);
        if (holder.allCities != null) {
            activity.buildCityList(holder.allCities, 0);
        }
    }
}
