/*
 * Records the chosen city on the activity. The city is also handed to detailCityFragment, but only
 * while that fragment holds no entries.
 */
package com.talvetor.guahao;

import com.talvetor.guahao.hospital.CityChoiceListener;
import com.talvetor.guahao.server.entity.CityEntity;

class CitySelectListener implements CityChoiceListener {

    final CurrentAreaChooseActivity activity;

    CitySelectListener(CurrentAreaChooseActivity activity) {
        this.activity = activity;
    }

    @Override public void onCityChosen(CityEntity city) {
        if (activity.detailCityFragment.getCount() == 0 && city != null) {
            activity.detailCityFragment.setCity(city);
        }
        // This runs even for a null city, so a null choice clears selectedCity.
        activity.selectedCity = city;
    }
}
