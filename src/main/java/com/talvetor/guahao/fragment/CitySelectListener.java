/*
 * Saves the city chosen in the city picker into the application's user data, then has
 * HomeAppointmentFragment recompute its button state.
 */
package com.talvetor.guahao.fragment;

import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.hospital.CityChoiceListener;
import com.talvetor.guahao.server.entity.CityEntity;

class CitySelectListener implements CityChoiceListener {
    final HomeAppointmentFragment fragment;

    CitySelectListener(HomeAppointmentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCityChosen(CityEntity city) {
        // The cast requires fragment.mApp to be a GuahaoApplication; any other type throws
        // ClassCastException.
        GuahaoApplication app = (GuahaoApplication) fragment.mApp;
        app.getUserData().saveCity(city);
        fragment.updateButtonState();
    }
}
