/*
 * Lists cities for an area picker. Its owner fills the list through setCities, setCity or addCity.
 * Tapping a city optionally saves it through the server API, returns it to the calling activity as
 * a result extra, and finishes that activity with a slide-back transition. The adapter shares the
 * same list object that these methods change.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockListFragment;
import com.google.inject.Inject;
import com.talvetor.guahao.adapter.CityAdapter;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

public class DetailCityListFragment extends RoboSherlockListFragment{
    private List<CityEntity> cities;
    private CityAdapter cityAdapter;
    @Inject
    private ServerApi mStub;
    /**
     * When true, a tapped city is also persisted through mStub.saveCity before it is returned.
     */
    private boolean recordSelection = true;
    /**
     * Stays -1 until setCities is called. The value is only stored and returned, never applied to
     * the list view.
     */
    private int selectedIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.gh_detail_dept_list, container, false);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cities = new ArrayList<CityEntity>();
        cityAdapter = new CityAdapter(getActivity(), cities);
        setListAdapter(cityAdapter);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        if(recordSelection){
            mStub.saveCity(cities.get(position));
        }

        Intent intent = new Intent();

        // The caller reads the chosen city under this key from the result Intent.
        intent.putExtra("CurrentAreaChooseActivity_KEY_CITY",
                cities.get(position));

        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
        // Called right after finish() so the closing activity uses the area-select exit
        // animations.
        getActivity().overridePendingTransition(R.anim.area_select_back_in,
                R.anim.area_select_out);
    }

    public void addCity(CityEntity entity){
        if(!cities.contains(entity)){
            // Inserts at index 1, so the list must already hold at least one city or add throws
            // IndexOutOfBoundsException. Duplicates are detected with equals through contains.
            cities.add(1, entity);
            cityAdapter.onItemChanged(entity);
        }
    }

    public void setCities(List<CityEntity> cities, int selectedIndex){
        // Keeps the caller's list object itself, so later addCity or setCity calls change that
        // list.
        this.cities = cities;
        cityAdapter.setItems(cities);
        this.selectedIndex = selectedIndex;
    }

    public int getCount(){
        return cities.size();
    }

    /**
     * Shows the one given city, for example the located one before any area list has loaded.
     */
    public void setCity(CityEntity city){
        // Appends without a duplicate check, unlike addCity.
        cities.add(city);
        cityAdapter.onItemChanged(city);
    }

    public int getSelectedIndex(){
        return selectedIndex;
    }

    public void setRecordSelection(boolean recordSelection){
        this.recordSelection = recordSelection;
    }
}
