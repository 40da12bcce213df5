package com.talvetor.guahao.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockListFragment;
import com.talvetor.guahao.adapter.CityListAdapter;
import com.talvetor.guahao.server.entity.CityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Left pane of the area picker: the top-level areas. Tapping one marks it selected and hands the
 * list and position to the listener, which loads its sub-areas into the detail pane.
 */
public class GeneralCityListFragment extends RoboSherlockListFragment {
	private List<CityEntity> cities;
	private CityListAdapter cityAdapter;
	private ListPageCallback<CityEntity> citySelectListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cities = new ArrayList<CityEntity>();
		cityAdapter = new CityListAdapter(getActivity(), cities);
		setListAdapter(cityAdapter);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		cityAdapter.setSelectedPosition(position);
		if (citySelectListener != null) {
			citySelectListener.apply(cities, position);
		}
	}

	/**
	 * Keeps the caller's list itself; the first area shows as selected.
	 */
	public void setCities(List<CityEntity> cities) {
		this.cities = cities;
		cityAdapter.setItems(cities);
		cityAdapter.setSelectedPosition(0);
	}

	public void setCitySelectListener(ListPageCallback<CityEntity> listener) {
		this.citySelectListener = listener;
	}
}
