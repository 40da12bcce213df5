/*
 * Drills down through a tree of areas. Each level lists cities, and tapping one either pushes
 * another instance of this fragment for its child areas or, at a leaf, opens the location form.
 * The path taken so far travels as the selectedCities list, copied and extended at each step. Both
 * lists are saved to arguments and instance state so a re-created fragment can rebuild its view.
 */
package com.talvetor.guahao.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockListFragment;
import com.talvetor.guahao.adapter.CityNameAdapter;
import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;

public class CityListFragment extends
		RoboSherlockListFragment
		implements android.widget.AdapterView.OnItemClickListener {

	/**
	 * Areas shown at this level.
	 */
	private ArrayList<CityEntity> cities;
	/**
	 * Areas picked on the way to this level; the tapped city is appended to a copy of this list.
	 */
	private ArrayList<CityEntity> selectedCities;

	/**
	 * The lists go into fields and into the arguments, which a re-created fragment reads back
	 * even when it was kept behind another level without a view.
	 */
	public static CityListFragment newInstance(ArrayList<CityEntity> list,
			ArrayList<CityEntity> selectedcities) {
		CityListFragment localCityListFragment = new CityListFragment();
		localCityListFragment.cities = list;
		localCityListFragment.selectedCities = selectedcities;
		Bundle args = new Bundle();
		args.putSerializable("cityList", list);
		args.putSerializable("selectedCityList", selectedcities);
		localCityListFragment.setArguments(args);
		return localCityListFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.gh_city_list, null);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// set adapter
		if (getArguments() != null) {
			this.cities = (ArrayList<CityEntity>) getArguments()
					.getSerializable("cityList");
			this.selectedCities = (ArrayList<CityEntity>) getArguments()
					.getSerializable("selectedCityList");
		}
		// When arguments exist they replace the fields, and newInstance always sets them.
		setListAdapter(new CityNameAdapter(getActivity(), this.cities));
		this.getListView().setOnItemClickListener(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("cityList", cities);
		outState.putSerializable("selectedCityList", selectedCities);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// selectedCities must be non-null here, so the top level needs a list, possibly an empty
		// one.
		ArrayList<CityEntity> clonedCities = (ArrayList<CityEntity>) selectedCities
				.clone();
		// Cloning keeps this level's path unchanged, so going back and tapping another city starts
		// from the same prefix. For example, path [A] plus tapped B gives [A, B] to the next level
		// while this fragment keeps [A].
		clonedCities.add(cities.get(position));
		Fragment nextFragment;
		// A city with null or empty child areas ends the drill-down.
		if (cities.get(position).getChildAreas() == null
				|| cities.get(position).getChildAreas().size() == 0)
			nextFragment = FillLocationFragment.newInstance(clonedCities);
		else
			// show the list of citys under the area
			nextFragment = newInstance(
					(ArrayList<CityEntity>) cities.get(position)
							.getChildAreas(), clonedCities);

		// The replacement goes on the back stack with the city name as its bread-crumb title, so
		// Back returns to this level.
		android.support.v4.app.FragmentTransaction trans = getActivity()
				.getSupportFragmentManager().beginTransaction();
		trans.setBreadCrumbTitle(cities.get(position).getAreaName());
		trans.replace(R.id.area_list_container, nextFragment);
		trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		trans.addToBackStack(null);
		trans.commit();

	}
}
