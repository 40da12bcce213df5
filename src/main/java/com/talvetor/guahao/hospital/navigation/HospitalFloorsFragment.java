/*
 * Shows a hospital's floor list and opens a floor's image on tap. onViewCreated takes the
 * navigation id from saved state or arguments and starts an EntityListTask with a
 * HospitalFloorsDataCallback. showView then fills the ListView with one title/info row per entity.
 * onItemClick indexes details, which must hold the same entities in the same order as were passed
 * to showView.
 */
package com.talvetor.guahao.hospital.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.talvetor.guahao.server.entity.FloorDetailEntity;
import com.talvetor.guahao.upload.EntityListTask;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HospitalFloorsFragment extends RoboSherlockFragment implements AdapterView.OnItemClickListener {
    /**
     * This key is used for saved state; NAVIGATION_ID is the key used in fragment arguments.
     */
    public static final String KEY_NAVIGATION = "key_navigation_id";
    private final int NO_FLOORS_PICTURE = 0x07;

    private String navigationId;
    private ListView mFloors = null;
    public static final String NAVIGATION_ID = "navigation_id";
    private View view = null;
    List<FloorDetailEntity> details;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hospital_floors, container, false);
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        // A fresh start reads the arguments, while a recreated fragment uses its saved id. With
        // neither, navigationId stays null and is still passed to the task.
        if (savedInstanceState == null) {
            if (getArguments() != null)
                navigationId = getArguments().getString(NAVIGATION_ID);
        } else {
            navigationId = savedInstanceState.getString(KEY_NAVIGATION);
        }

        new EntityListTask(getSherlockActivity(), navigationId, new HospitalFloorsDataCallback(this))
                .execute();
    }

    /**
     * This uses the view kept in onViewCreated, so it can only run after that.
     */
    final void showView(List<FloorDetailEntity> floorDetailEntities) {
        mFloors = (ListView) view.findViewById(R.id.floorsList);
        // The keys "title" and "info" map in order onto floor_title and floor_info in each row.
        HospitalFloorsAdapter adapter = new HospitalFloorsAdapter(this,
                getSherlockActivity(), getData(floorDetailEntities),
                R.layout.floor_item, new String[]{"title", "info"},
                new int[]{R.id.floor_title, R.id.floor_info});
        mFloors.setAdapter(adapter);
        mFloors.setOnItemClickListener(this);
    }


    /**
     * Builds one map per entity, in list order, so row position i always refers to entity i.
     */
    private List<Map<String, Object>> getData(
            List<FloorDetailEntity> floorDetailEntities) {
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < floorDetailEntities.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", floorDetailEntities.get(i).getTitle());
            map.put("info", floorDetailEntities.get(i).getInfo());
            data.add(map);
        }
        return data;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Ignores positions beyond details, for example position 5 when details holds 5 entries.
        if (position >= details.size())
            return;
        FloorDetailEntity detailEntity = details.get(position);

        // A row with a null or empty URL has no image to open, so the tap does nothing.
        if (detailEntity.getUrl() == null || detailEntity.getUrl().length() <= 0) {
            return;
        }
        Bundle bundle = new Bundle();
        // HospitalFloorsNavigationActivity injects gragh_url as the image it shows.
        bundle.putInt("gragh_type", 1);
        bundle.putString("gragh_url", detailEntity.getUrl());
        Intent i = new Intent(getSherlockActivity(), HospitalFloorsNavigationActivity.class);
        i.putExtras(bundle);
        startActivity(i);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Stored under the key that onViewCreated reads back after recreation.
        outState.putString(KEY_NAVIGATION, navigationId);
        super.onSaveInstanceState(outState);
    }
}
