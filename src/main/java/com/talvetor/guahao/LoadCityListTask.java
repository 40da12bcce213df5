/*
 * Loads the city list from a local file on a background thread, then shows it as the first level
 * of the area chooser. fetchCities reads through the activity's mStub, using the context passed
 * in. On the main thread, showAreaList stores the list on the activity, titles the breadcrumb bar
 * and swaps a CityListFragment into the list container.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.app.FragmentBreadCrumbs;
import android.support.v4.app.FragmentTransaction;

import com.talvetor.guahao.fragment.CityListFragment;
import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.plat.changzhou.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import roboguice.util.RoboAsyncTask;

class LoadCityListTask  extends RoboAsyncTask<Object> {

    final AddressChooseActivity activity;
    private Activity activity2;

    protected LoadCityListTask(AddressChooseActivity activity, Activity context) {

        super(context);
        this.activity = activity;
        this.activity2 = context;
    }

    @Override
    public Object call() throws IOException,
            ClassNotFoundException {

        return fetchCities();
    }

    @Override
    protected void onSuccess(Object cities) throws PackageManager.NameNotFoundException,
            OperationFailedException {
        showAreaList((List<CityEntity>)cities);
    }

    public List<CityEntity> fetchCities()
            throws IOException, ClassNotFoundException {

        return activity.mStub.loadCitiesFromFile(activity2);
    }

    protected void showAreaList(List<CityEntity> cities)
            throws PackageManager.NameNotFoundException, OperationFailedException {
        // The cast requires loadCitiesFromFile to return an ArrayList; any other List type raises
        // ClassCastException here.
        activity.cities = (ArrayList<CityEntity>) cities;
        FragmentBreadCrumbs breadCrumbs = (FragmentBreadCrumbs) activity.findViewById(R.id.breadcrumbs);
        breadCrumbs.setActivity(activity);
        breadCrumbs.setTitle("地区选择", null);

        CityListFragment frag = CityListFragment.newInstance(activity.cities, new ArrayList<CityEntity>());
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment already sits in area_list_container, so a repeated
        // load shows one list rather than two stacked ones.
        ft.replace(R.id.area_list_container, frag);
        ft.commit();

    }


}
