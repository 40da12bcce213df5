/*
 * Finds the device's city and reports the matching city entity to a listener. locate starts a
 * Baidu location client whose listener is bound to this locator. loadCities either fetches the
 * city list in a CityLoadTask or, if the application already caches cities, matches straight away.
 * Fields are package-visible so the location listener and CityLoadTask can share them. context,
 * app and cityName must be set before matching, since matchCity reads all three.
 */
package com.talvetor.guahao.hospital;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.CityEntity;

import java.util.Iterator;

public class CityLocator {
    ServerApi cityService;
    private Context context;
    String cityName;
    GuahaoApplication app;
    LocationClient locationClient;
    CityChoiceListener listener;

    /**
     * Defaults isCurrentcity to true.
     */
    public void locate(Activity activity, CityChoiceListener listener, ServerApi serverApi) {
        locate(activity, listener, serverApi, true);
    }

    public void locate(Activity activity, CityChoiceListener cityListener, ServerApi serverApi, boolean isCurrentcity) {
        listener = cityListener;
        cityService = serverApi;
        // Without a listener no client starts, because a match would have nobody to report to.
        if (listener == null) {
            Log.i("LocationManager", "定位城市是传入监听器为null,定位无效");
        } else {

            context = activity.getApplicationContext();
            startLocationClient(activity.getApplicationContext(), isCurrentcity);
        }
    }

    private void startLocationClient(Context context, boolean isCurrentcity) {
        // A previous client is stopped first, so repeated locate calls never leave two clients
        // running.
        if (locationClient != null) {
            locationClient.stop();
        }
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(new CityLocationListener(this, isCurrentcity));
        LocationClientOption option = new LocationClientOption();
        // The timeout and scan interval are both 5000 ms, GPS is on, the full address is
        // requested, and coordinates come back in bd09ll.
        option.setTimeOut(5000);
        option.setOpenGps(true);
        option.setAddrType("all");
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        option.disableCache(true);// 禁止启用缓存定位
        option.setPoiNumber(5); // 最多返回POI个数
        option.setPoiDistance(1000); // poi查询半径
        option.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息
        locationClient.setLocOption(option);
        locationClient.start();
        locationClient.requestLocation();
    }

    final void loadCities() {
        app = (GuahaoApplication) context.getApplicationContext();
        // An empty cache triggers a fetch, and CityLoadTask calls matchCity when it succeeds; a
        // filled cache skips the network.
        if (app.getCities().size() == 0) {
            new CityLoadTask(this, context, cityName).execute();
        } else {
            matchCity();
        }
    }

    final void matchCity() {
        Iterator<CityEntity> iterator = app.getCities().iterator();
        while (iterator.hasNext()) {
            CityEntity city = iterator.next();
            // This is a prefix match, so a located name "Changzhou City" matches the area name
            // "Changzhou". Only the first hit is marked local and reported, so list order decides
            // between overlapping names.
            if (cityName.startsWith(city.getAreaName())) {
                city.setLocal(true);
                listener.onCityChosen(city);
                break;
            }
        }
    }
}
